package unnamed;

/**
 * 异步处理完成后接收结果
 */
public interface AdResultCallback<T> {

    void onResult(T result);
}

// A small working replacement for the DSBridge library (wendu.dsbridge), which no registry serves: the handler an async JS call answers through.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}

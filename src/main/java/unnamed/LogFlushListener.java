package unnamed;

/**
 * 统计库里有待发事件时得到通知，安排一次发送
 */
public interface LogFlushListener {

    void schedule(int count);
}

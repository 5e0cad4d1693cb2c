package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 加载器抽象基类
 */
public abstract class AbstractLoader {

    public boolean verbose = true;

    // 是否正在运行
    private volatile boolean running;

    /**
     * 记录日志
     */
    public void logState(boolean enable) {
        AppLogger.logWarn(null, getName()+StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取加载器名称
     *
     * @return 加载器名称
     */
    public abstract String getName();

    /**
     * 加载
     */
    public abstract void load(Context activity, AdConfig4 adConfig4);

    /**
     * @return true
     */
    @Deprecated
    public boolean isEnabledFor(int logLevel) {
        return true;
    }

    /**
     * 设置标签（默认不处理）
     *
     * @param tag 标签
     */
    public void setTag(String tag) {
    }

    /**
     * 判断是否正在运行
     *
     * @return true 正在运行
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 判断是否应该跳过
     *
     * @return true 跳过
     */
    public boolean shouldSkip() {
        return false;
    }

    /**
     * 获取标签
     *
     * @return 标签
     */
    public String getTag() {
        return null;
    }

    /**
     * @return false
     */
    @Deprecated
    public boolean shouldBlock(int logLevel) {
        return false;
    }

    /**
     * 停止运行
     */
    public void stop() {
        running = false;
    }

    /**
     * 加载结果回调接口
     */
    public interface Callback2 {
        void onResult(boolean success, String tag);
    }

    /**
     * Activity 显示回调
     *
     * @param activity 当前 Activity
     */
    public void onActivityShown(Activity activity) {
    }

    /**
     * 带回调的加载方法
     *
     * @param activity 上下文环境
     * @param config 配置
     * @param callback 加载结果回调
     */
    public void loadWithCallback(Context activity, AdConfig4 config, Callback2 callback) {
        load(activity, config);
        if (callback != null) {
            callback.onResult(true, null);
        }
    }

    /**
     * 获取标题（默认返回名称）
     *
     * @return 标题
     */
    public String getTitle() {
        return getName();
    }

    /**
     * 获取优先级
     *
     * @return 优先级
     */
    public int getPriority() {
        return 0;
    }

    /**
     * 启动加载器
     */
    public void start() {
        running = true;
    }
}

/*
 * Starts or stops one AdCacheMonitor according to GlobalConfigEvent posts on the default EventBus,
 * handled on the main thread. Events arrive only between register2 and unregister2.
 */
package unnamed;

import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缓存监控核心控制类
 * 根据全局配置状态控制缓存监控器的启动与停止
 * 管理缓存监控器生命周期，避免重复监听
 *
 */
public class CacheMonitorController {

    /**
     * 缓存监控器实例
     */
    private AdCacheMonitor cacheMonitor;

    /**
     * 注册EventBus
     */
    public void register2() {
        EventBus.getDefault().register(this);
    }

    /**
     * 注销EventBus
     */
    public void unregister2() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理全局配置变更事件
     * 根据缓存功能开关状态启动或停止缓存监控
     *
     * @param event 全局配置变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(GlobalConfigEvent event) {
        AdConfig3 config = event.getConfig();
        // A missing config or reqFreqConfig leaves the monitor as it is.
        if (config != null && config.reqFreqConfig != null) {
            // Only the value 1 enables monitoring; any other value tears it down.
            if (config.reqFreqConfig.highPriceBackendNotify == 1) {
                // Creating only when none exists keeps repeated enable events from starting a
                // second monitor.
                if (cacheMonitor == null) {
                    cacheMonitor = new AdCacheMonitor();
                    cacheMonitor.init();
                    cacheMonitor.startMonitor();
                }
            } else {
                if (cacheMonitor != null) {
                    // Stopped before it is destroyed; the null check lets disable events repeat
                    // when no monitor exists.
                    cacheMonitor.stopMonitor();
                    cacheMonitor.destroy();
                }
                cacheMonitor = null;
                AppLogger.logDebug( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

    }
}

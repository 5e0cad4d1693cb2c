package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

import org.json.JSONObject;

/**
 * 把从统计库取出的一批事件拼成上报数据，交给发送端
 */
public final class StatBuffer {

    private final ContextHolder sender;

    public StatBuffer(ContextHolder sender) {
        this.sender = sender;
    }

    public void submit(List<Stat> stats) {
        if (stats == null || stats.isEmpty()) {
            return;
        }
        JSONObject json = StatUtils.buildUploadJson(stats, DateUtils3.now());
        if (json != null) {
            sender.uploadOrReport(json);
        }
    }
}

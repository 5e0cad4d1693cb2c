/*
 * Parses the JSON text that StringDecoder produces when the loader is constructed into a
 * BottomAdPoolConfig using fastjson, then passes it to the callback if one is given.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

/**
 * 底部banner广告池配置加载类
 **/
public class BottomAdConfigLoader {

    // 配置文件内容（JSON格式）
private final String configJson = StringDecoder.decode(new byte[]{},
            new byte[]{});

/**
 * 加载底部广告池配置
 * @param callback 回调接口，返回BottomAdPoolConfig实例
 */
public void loadConfig(ResultCallback2<BottomAdPoolConfig> callback) {
        // 使用FastJSON解析
        BottomAdPoolConfig config = JSON.parseObject(configJson, BottomAdPoolConfig.class);

        // 回调返回配置对象
        if (callback != null) {
            // Only onSuccess is ever called; if parseObject throws, the exception reaches the
            // caller and the callback is never invoked.
            callback.onSuccess(config);
        }
    }

}

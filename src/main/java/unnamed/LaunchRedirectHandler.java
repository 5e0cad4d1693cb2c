package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 响应跳转检查器
 * 响应中的字段匹配时，启动 SDK 配置中的跳转页面
 */
public class LaunchRedirectHandler extends ResponseChecker {

    @Override
    public boolean check(Context context, String body) {
        try {
            JSONObject json = new JSONObject(body);
            String value = json.optString(
                StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
            if (!TextUtils.isEmpty(value) && value.equals(StringDecoder.decode(new byte[]{},
                                                                         new byte[]{}))) {
                if (AdSdk.getConfig() != null) {
                    if(AdSdk.getConfig().getRedirectActivity() != null) {
                        Class<?> cls = AdSdk.getConfig().getRedirectActivity();
                        Intent intent = new Intent(context, cls);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }
}

package unnamed;

import android.content.Context;

/**
 * 对服务端下发的一段 JSON 文本做判断/处理，返回是否命中。
 */
public abstract class ResponseChecker {

    public abstract boolean check(Context context, String body);
}

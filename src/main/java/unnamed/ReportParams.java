package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ReportParams {
    private String channel;
    private String code;
    private String id;

    public ReportParams(Map<String, String> map) {
        if (map == null) return;
        for (Map.Entry<String, String> entry : map.entrySet()){
            if (TextUtils.equals(entry.getKey(), StringDecoder.decode(new byte[]{}, new byte[]{}))){
                id = entry.getValue();
            }else if (TextUtils.equals(entry.getKey(), StringDecoder.decode(new byte[]{}, new byte[]{}))){
                code = entry.getValue();
            }else if (TextUtils.equals(entry.getKey(), StringDecoder.decode(new byte[]{}, new byte[]{}))){
                channel = entry.getValue();
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString(){
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                channel + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

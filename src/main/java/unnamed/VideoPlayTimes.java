/*
 * Holds one video play record with its ecpm and its start and end times, mapped to JSON keys by
 * fastjson.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoPlayTimes {
    @JSONField(name = "ecpm")
    public String ecpm;//视频的ecpm值
    @JSONField(name = "endVideoTimes")
    public long endVideoTimes;//视频播放结束时间
    @JSONField(name = "startVideoTimes")
    public long startVideoTimes;//视频播放开始时间

    @Override
    public String toString() {
        // Lists the start time, end time and ecpm in that order, each after a decoded piece.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + startVideoTimes
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + endVideoTimes
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + ecpm +
                "'}";
    }
}

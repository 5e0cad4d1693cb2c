/*
 * Holds one drama series, filled from JSON by fastjson under the @JSONField key names. copyOf
 * makes a new instance that starts playback from the first episode, and toString joins the fields
 * into one text for logs.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 剧集信息。
 */
public class DramaInfo  {

    /**
     * 剧集状态
     */
    public static final int STATUS_UNFINISHED = 0;          // 未完结
    /**
     * The two values that status is meant to hold; nothing in this class checks them.
     */
    public static final int STATUS_FINISHED = 1;            // 已完结

    @JSONField(name = "id")
    public String dramaId;              // 剧集id

    @JSONField(name = "title")
    public String title;                // 剧集名称

    @JSONField(name = "coverImage")
    public String coverImage;           // 封面图

    /**
     * Stays STATUS_UNFINISHED when the JSON has no "status" key, because fastjson sets only the
     * keys it finds.
     */
    @JSONField(name = "status")
    public int status = STATUS_UNFINISHED;                // 剧集状态 0-未完结、1-已完结

    @JSONField(name = "total")
    public int totalEpisodes;           // 剧集总集数

    /**
     * Episodes count from 1, so a missing "current" key means the first episode.
     */
    @JSONField(name = "current")
    public int currentEpisode = 1;      // 当前播放的第几集

    @JSONField(name = "type")
    public String dramaType;            // 剧集类型

    @JSONField(name = "desc")
    public String description;          // 剧集描述

    @JSONField(name = "scriptName")
    public String scriptName;

    @JSONField(name = "scriptAuthor")
    public String scriptAuthor;

    /**
     * Typed Object, so nothing in this class depends on the shape of this value.
     */
    @JSONField(name = "csjDPDrama")
    public Object csjDramaInfo;         // 原始剧集数据

    /**
     * Makes a shallow copy: csjDramaInfo is shared by reference, and currentEpisode is reset.
     * Example: a source at episode 7 of 20 gives a copy at episode 1 of 20. Passing null throws
     * NullPointerException.
     */
    public static DramaInfo copyOf(DramaInfo info) {
        DramaInfo dramaInfo = new DramaInfo();
        dramaInfo.dramaId = info.dramaId;
        dramaInfo.title = info.title;
        dramaInfo.coverImage = info.coverImage;
        dramaInfo.status = info.status;
        dramaInfo.totalEpisodes = info.totalEpisodes;
        dramaInfo.currentEpisode = 1;
        dramaInfo.dramaType = info.dramaType;
        dramaInfo.description = info.description;
        dramaInfo.scriptName = info.scriptName;
        dramaInfo.scriptAuthor = info.scriptAuthor;
        dramaInfo.csjDramaInfo = info.csjDramaInfo;
        return dramaInfo;
    }

    @Override
    public String toString() {
        // Plain concatenation, so null fields show as "null"; a quote follows each text field, and
        // the output ends with a closing brace.
        return StringDecoder.decode(new byte[] {}, new byte[] {}) + dramaId + StringDecoder.decode(new byte[] {}, new byte[] {})
                + title + '\'' +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + coverImage + '\'' +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + status +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + totalEpisodes +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + currentEpisode +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + dramaType + '\'' +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + description + '\'' +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + scriptName + '\'' +
                StringDecoder.decode(new byte[] {}, new byte[] {}) + scriptAuthor + '\'' +
                '}';
    }
}

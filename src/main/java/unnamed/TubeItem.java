/*
 * Plain data holder for one tube entry, mapped to and from JSON by fastjson through the @JSONField
 * names; copy duplicates it and toString renders it as text.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class TubeItem {

    @JSONField(name = "tubeName")
    public String tubeName;

    /**
     * The JSON key kSTubeDetailParam differs from the field name, and the Object type means the
     * field holds whatever the parser builds for that key.
     */
    @JSONField(name = "kSTubeDetailParam")
    public Object tubeDetailParam;

    @JSONField(name = "tubeId")
    public long tubeId;

    @JSONField(name = "isFinished")
    public boolean isFinished;

    @JSONField(name = "authorId")
    public String authorId;

    @JSONField(name = "totalEpisodeCount")
    public int totalEpisodeCount;

    @JSONField(name = "coverUrl")
    public String coverUrl;

    @JSONField(name = "authorName")
    public String authorName;

    @JSONField(name = "playCount")
    public long playCount;

    @JSONField(name = "unlockEpisodeCount")
    public int unlockEpisodeCount;

    @JSONField(name = "freeEpisodeCount")
    public int freeEpisodeCount;

    // Copies every field except tubeDetailParam.
    public static TubeItem copy(TubeItem source) {
        // A null source throws NullPointerException; String fields share the same instances, which
        // needs no deeper copy since String is immutable.
        TubeItem tubeItem = new TubeItem();
        tubeItem.authorId = source.authorId;
        tubeItem.authorName = source.authorName;
        tubeItem.tubeId = source.tubeId;
        tubeItem.tubeName = source.tubeName;
        tubeItem.totalEpisodeCount = source.totalEpisodeCount;
        tubeItem.playCount = source.playCount;
        tubeItem.coverUrl = source.coverUrl;
        tubeItem.isFinished = source.isFinished;
        tubeItem.freeEpisodeCount = source.freeEpisodeCount;
        tubeItem.unlockEpisodeCount = source.unlockEpisodeCount;
        return tubeItem;
    }

    /**
     * Concatenates decoded labels with each value, wrapping the string fields in single quotes and
     * closing with '}'; null fields print as null, and tubeDetailParam uses its own toString.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + authorId + '\''
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + authorName + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeName + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEpisodeCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + playCount
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + coverUrl + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{})
                + isFinished + StringDecoder.decode(new byte[]{}, new byte[]{}) + freeEpisodeCount + StringDecoder.decode(new byte[]{}, new byte[]{})
                + unlockEpisodeCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeDetailParam + '}';
    }
}

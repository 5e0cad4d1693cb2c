/*
 * A Lombok @Data holder for one ad cache entry, with Lombok supplying the getters and setters for
 * its fields. It carries timing, slot, priority, flag and counter fields, plus a PositionStats
 * record that the name, rank and show-count getters read through. The equals and hashCode methods
 * are written by hand and use only timestamp, expireAt, slotIndex, priority, active, enabled,
 * locked, hitCount, key and position, so strategyType, startTime, the other counters and stats
 * never affect equality or hashing.
 */
package unnamed;

import lombok.Data;

@Data
public class AdCache {
    private long timestamp;
    private long expireAt;
    private int slotIndex;
    private int priority;
    private String key;
    private AdPositionInfo position;
    /**
     * Volatile, so a write from one thread is seen by later reads from any other thread.
     */
    private volatile boolean active;
    private boolean enabled;
    private boolean locked;
    private int hitCount;
    // AdLoadController2 按会话记录的加载统计（getPositionStats）
    private String strategyType;
    private long startTime;
    private long lastAccessMs;
    private boolean pending;
    private boolean handled;
    private boolean ready;
    private int exposure;
    private int requestCount;
    // 本广告位的统计记录（PositionStatsStore）
    private PositionStatsStore.PositionStats stats;

    public String getName() {
        return stats.getName();
    }

    public boolean isMissing() {
        return stats.isMissing();
    }

    public int getShowTimes() {
        return stats.getShowTimes();
    }

    public int getModuleIdNum() {
        return stats.getModuleIdNum();
    }

    public int getSortRank() {
        return stats.getSortRank();
    }

    public String getRankKey() {
        return stats.getRankKey();
    }

    /** 本次加载的开始时间（uptime，见 setStartTime） */
    public long getStartUptime() {
        return startTime;
    }

    /** 已记下本次会话的上报信息 */
    public boolean hasEntry() {
        // Becomes true as soon as a position is set and stays false while it is null.
        return position != null;
    }

    public void updateCount(int count) {
        hitCount = count;
    }

    public boolean isCached() {
        // Reads the count stored by updateCount: updateCount(3) makes this true, while 0 or any
        // negative value makes it false.
        return hitCount > 0;
    }

    /**
     * Each side of equals checks the other's canEqual, so a subclass that overrides it can refuse
     * equality in both directions.
     */
    public boolean canEqual(Object o) {
        return o instanceof AdCache;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdCache)) {
            return false;
        }
        AdCache other = (AdCache) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Primitive fields are compared by value first; key and position are compared afterwards
        // with null-safe equals.
        if (getTimestamp() != other.getTimestamp()) {
            return false;
        }
        if (getExpireAt() != other.getExpireAt()) {
            return false;
        }
        if (getSlotIndex() != other.getSlotIndex()) {
            return false;
        }
        if (getPriority() != other.getPriority()) {
            return false;
        }
        if (isActive() != other.isActive()) {
            return false;
        }
        if (isEnabled() != other.isEnabled()) {
            return false;
        }
        if (isLocked() != other.isLocked()) {
            return false;
        }
        if (getHitCount() != other.getHitCount()) {
            return false;
        }
        String thisKey = getKey();
        String otherKey = other.getKey();
        if (thisKey == null ? otherKey != null : !thisKey.equals(otherKey)) {
            return false;
        }
        AdPositionInfo thisPosition = getPosition();
        AdPositionInfo otherPosition = other.getPosition();
        if (thisPosition == null ? otherPosition != null : !thisPosition.equals(otherPosition)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long timestampValue = getTimestamp();
        long expireAtValue = getExpireAt();
        // Uses the same fields as equals, so equal objects get equal hashes. Each long is folded
        // by XOR of its high and low halves, each step multiplies by 59, true adds 79 and false
        // adds 97.
        int result = ((((((((int) (timestampValue ^ timestampValue >>> 32) + 59) * 59 + (int) (expireAtValue >>> 32 ^ expireAtValue)) * 59
                + getSlotIndex()) * 59 + getPriority()) * 59 + (isActive() ? 79 : 97)) * 59 + (isEnabled() ? 79 : 97)) * 59
                + (!isLocked() ? 97 : 79)) * 59 + getHitCount();
        String keyValue = getKey();
        // A null key or position adds the fixed value 43 instead of calling hashCode.
        result = result * 59 + (keyValue == null ? 43 : keyValue.hashCode());
        AdPositionInfo positionValue = getPosition();
        return result * 59 + (positionValue != null ? positionValue.hashCode() : 43);
    }

    @Override
    public String toString() {
        // Joins the fields in the same order equals compares them, between separator strings that
        // StringDecoder produces on every call.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + getTimestamp() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + getExpireAt() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlotIndex()
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getPriority() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getKey() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getPosition() + StringDecoder.decode(new byte[]{}, new byte[]{}) + isActive() + StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + isLocked() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getHitCount()
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

/*
 * Holds the parameters of one ad request, with Lombok @Data generating accessors, equals, hashCode
 * and toString. TimedCounter pairs a hit count with a total, a source and a timestamp. copy()
 * makes a shallow duplicate that shares referenced objects, including the counter.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@Data
public class RequestState {
    private AdLoadController2 owner;
    private int size;
    private String url;
    private String userId;
    @Nullable
    private AdEventListener extra;
    private Context context;
    private AdViewState handler;
    private String label;
    private int index;
    private String name;
    private boolean visible;
    private String title;
    private int level;
    private boolean active;
    private int sortOrder;
    private TimedCounter counter;

    public RequestState() {
    }

    public void setOwner(AdLoadController2 controller) {
        this.owner = controller;
    }

    @Data
    public static class TimedCounter {
        /**
         * Lombok generates no setter for hits, so it changes only through incrementHits or
         * resetHits.
         */
        @Setter(AccessLevel.NONE)
        private volatile int hits = 0;
        private int total;
        private StringHolder source;
        private long timestamp;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Synchronized because incrementing a volatile reads and then writes, so concurrent calls
         * could lose counts.
         */
        public synchronized void incrementHits() {
            this.hits = this.hits + 1;
        }
        private void resetHits(int hits) {
            this.hits = hits;
        }

        public int getTotal() {
            return total;
        }
    }

    // copies every field except level
    public RequestState copy() {
        RequestState copy = new RequestState();
        copy.owner = this.owner;
        copy.size = this.size;
        copy.url = this.url;
        copy.userId = this.userId;
        copy.extra = this.extra;
        copy.context = this.context;
        copy.handler = this.handler;
        copy.label = this.label;
        copy.index = this.index;
        copy.name = this.name;
        copy.visible = this.visible;
        copy.title = this.title;
        copy.active = this.active;
        copy.sortOrder = this.sortOrder;
        // The same counter object is shared, so hits recorded through the copy also show in the
        // original.
        copy.counter = this.counter;
        return copy;
    }
}

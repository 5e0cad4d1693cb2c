/*
 * Mutable holder for one list item, with a nested ItemDetail for extra fields; both have
 * field-by-field equals, hashCode and toString. ItemInfo equality covers position, priority,
 * enabled and the seven reference fields including detail, so two items are equal only when their
 * details are equal too. Several accessors read a field whose name differs from the accessor's.
 * Since equals, hashCode and toString all go through the accessors, the accessor pairing decides
 * what is compared. Every compared field has a setter, so an item's hash changes when it is
 * modified, and items stored in hash-based collections must not be changed in place.
 */
package unnamed;

import java.util.Arrays;

public class ItemInfo {
    private String subtitle;
    private String imageUrl;
    private String link;
    /**
     * Compared and hashed through ItemDetail's own equals and hashCode; null on both sides counts
     * as equal.
     */
    private ItemDetail detail;
    private String description;
    private String url;
    private String title;
    /**
     * Counts in equals and hashCode, adding 79 when true and 97 when false.
     */
    private boolean enabled;
    /**
     * Zero marks the first item; see isFirst.
     */
    private int position;
    private int priority;
    
    public int getPriority() {
        return priority;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    public void setLink(final String link) {
        this.link = link;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setPosition(final int position) {
        this.position = position;
    }
    
    /**
     * Cheap primitive checks run first, so most mismatches return before any string comparison.
     * Each reference field is then compared null-safely, with null equal only to null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        else if (!(o instanceof ItemInfo)) {
            return false;
        }
        else {
            final ItemInfo other = (ItemInfo) o;
            // Asks the other object whether it accepts this one. A subclass that overrides
            // canEqual can then refuse equality with a plain ItemInfo and keep equals symmetric.
            if(!other.canEqual(this)) {
                return false;
            }
            if (getPosition() != other.getPosition()) {
                return false;
            }
            if (getPriority() != other.getPriority()) {
                return false;
            }
            if (isEnabled() != other.isEnabled()) {
                return false;
            }
            // getDescription reads the field set by setTitle, and getTitle reads the one set by
            // setTitleText. Both checks go through the getters, so each field is still compared
            // exactly once.
            Object $description = getDescription();
            Object other$description = other.getDescription();
            if ($description == null) {
                if (other$description != null) {
                    return false;
                }
            }
            else if (!$description.equals(other$description)) {
                return false;
            }
            Object $title = getTitle();
            Object other$title = other.getTitle();
            if ($title == null) {
                if (other$title != null) {
                    return false;
                }
            }
            else if (!$title.equals(other$title)) {
                return false;
            }
            final Object $url = this.getUrl();
            final Object other$url = other.getUrl();
            // The labelled block exits by break when the values match and otherwise falls through
            // to return false; the same shape repeats for link, image URL and subtitle.
            urlCheck: {
                if ($url == null) {
                    if (other$url == null) {
                        break urlCheck;
                    }
                }
                else if ($url.equals(other$url)) {
                    break urlCheck;
                }
                return false;
            }
            final Object $link = this.getLink();
            final Object other$link = other.getLink();
            linkCheck: {
                if ($link == null) {
                    if (other$link == null) {
                        break linkCheck;
                    }
                }
                else if ($link.equals(other$link)) {
                    break linkCheck;
                }
                return false;
            }
            final Object $imageUrl = this.getImageUrl();
            final Object other$imageUrl = other.getImageUrl();
            imageUrlCheck: {
                if ($imageUrl == null) {
                    if (other$imageUrl == null) {
                        break imageUrlCheck;
                    }
                }
                else if ($imageUrl.equals(other$imageUrl)) {
                    break imageUrlCheck;
                }
                return false;
            }
            final Object $subtitle = this.getSubtitle();
            final Object other$subtitle = other.getSubtitle();
            subtitleCheck: {
                if ($subtitle == null) {
                    if (other$subtitle == null) {
                        break subtitleCheck;
                    }
                }
                else if ($subtitle.equals(other$subtitle)) {
                    break subtitleCheck;
                }
                return false;
            }
            // The last check decides the result directly: true when both details are null or
            // equal, false otherwise.
            final Object $detail = this.getDetail();
            final Object other$detail = other.getDetail();
            if ($detail == null) {
                if (other$detail == null) {
                    return true;
                }
            }
            else if ($detail.equals(other$detail)) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Folds the same fields as equals, in the same order, multiplying by 59 at each step with
     * wrapping int overflow, so equal items get equal hashes. For a new item (position 0, priority
     * 0, disabled): 1*59+0=59, 59*59+0=3481, 3481*59+97=205476. After that, each null reference
     * field multiplies by 59 and adds 43.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getPosition();
        result = result * 59 + this.getPriority();
        // Different primes for true and false keep the flag's two states from adding the same
        // amount.
        result = result * 59 + (this.isEnabled() ? 79 : 97);
        final Object $description = this.getDescription();
        // 43 is used for null, so an absent field still changes the hash.
        result = result * 59 + (($description == null) ? 43 : $description.hashCode());
        final Object $title = this.getTitle();
        result = result * 59 + (($title == null) ? 43 : $title.hashCode());
        final Object $url = this.getUrl();
        result = result * 59 + (($url == null) ? 43 : $url.hashCode());
        final Object $link = this.getLink();
        result = result * 59 + (($link == null) ? 43 : $link.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * 59 + (($imageUrl == null) ? 43 : $imageUrl.hashCode());
        final Object $subtitle = this.getSubtitle();
        result = result * 59 + (($subtitle == null) ? 43 : $subtitle.hashCode());
        final Object $detail = this.getDetail();
        result = result * 59 + (($detail == null) ? 43 : $detail.hashCode());
        return result;
    }
    
    /**
     * True for position 0, which is also the value before setPosition is called.
     */
    public boolean isFirst() {
        return this.position == 0;
    }
    
    /**
     * Returns the value stored by setTitle.
     */
    public String getDescription() {
        return this.title;
    }
    
    public String getImageUrl() {
        return this.imageUrl;
    }
    
    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Accepts any ItemInfo, including subclasses; a subclass that adds state can override this to
     * narrow it.
     */
    public boolean canEqual(Object other) {
        return other instanceof ItemInfo;
    }

    public String getLink() {
        return this.link;
    }
    
    public void setPriority(final int priority) {
        this.priority = priority;
    }
    
    public int getPosition() {
        return this.position;
    }
    
    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }
    
    /**
     * Stores into the description field, which getTitle returns.
     */
    public void setTitleText(final String description) {
        this.description = description;
    }
    
    /**
     * Returns the value stored by setTitleText.
     */
    public String getTitle() {
        return this.description;
    }
    
    public String getUrl() {
        return this.url;
    }
    
    public ItemDetail getDetail() {
        return this.detail;
    }
    
    public String getSubtitle() {
        return this.subtitle;
    }
    
    public void setDetail(final ItemDetail detail) {
        this.detail = detail;
    }
    
    @Override
    public String toString() {
        // Builds the text from decoded label pieces placed between the getter values. Null fields
        // print as "null" through string concatenation, and the detail prints through
        // ItemDetail.toString.
        return StringDecoder.decode(new byte[0], new byte[0]) + this.getPosition() + StringDecoder.decode(new byte[0], new byte[0]) + this.getDescription() + StringDecoder.decode(new byte[0], new byte[0]) + this.getTitle() + StringDecoder.decode(new byte[0], new byte[0]) + this.getPriority() + StringDecoder.decode(new byte[0], new byte[0]) + this.getUrl() + StringDecoder.decode(new byte[0], new byte[0]) + this.getLink() + StringDecoder.decode(new byte[0], new byte[0]) + this.getImageUrl() + StringDecoder.decode(new byte[0], new byte[0]) + this.getSubtitle() + StringDecoder.decode(new byte[0], new byte[0]) + this.getDetail() + StringDecoder.decode(new byte[0], new byte[0]) + this.isEnabled() + StringDecoder.decode(new byte[0], new byte[0]);
    }
    
    public ItemInfo() {
        // A new item is disabled until setEnabled(true) is called.
        this.enabled = false;
    }
    
    /**
     * Final nested holder, so its equals can skip a canEqual step: without subclasses, instanceof
     * alone keeps equality symmetric.
     */
    public static final class ItemDetail
    {
        private String summary;
        private String category;
        private String key;
        private String label;
        private String genre;
        /**
         * Holds the caller's array itself, not a copy, so later writes to that array change this
         * detail's equality and hash.
         */
        private String[] tags;
        private String author;
        private int count;
        
        /**
         * Returns the category field, which setSummary writes.
         */
        public String getSummary() {
            return this.category;
        }
        
        public void setCount(final int count) {
            this.count = count;
        }
        
        public void setTags(final String[] tags) {
            this.tags = tags;
        }
        
        public void setLabel(final String label) {
            this.label = label;
        }
        
        /**
         * Compares count first, then the six strings null-safely, then the tag arrays by content.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            else if (!(o instanceof ItemDetail)) {
                return false;
            }
            else {
                final ItemDetail other = (ItemDetail)o;
                if (this.getCount() != other.getCount()) {
                    return false;
                }
                final Object $genre = this.getGenre();
                final Object other$genre = other.getGenre();
                genreCheck: {
                    if ($genre == null) {
                        if (other$genre == null) {
                            break genreCheck;
                        }
                    }
                    else if ($genre.equals(other$genre)) {
                        break genreCheck;
                    }
                    return false;
                }
                final Object $author = this.getAuthor();
                final Object other$author = other.getAuthor();
                authorCheck: {
                    if ($author == null) {
                        if (other$author == null) {
                            break authorCheck;
                        }
                    }
                    else if ($author.equals(other$author)) {
                        break authorCheck;
                    }
                    return false;
                }
                final Object $iconUrl = this.getIconUrl();
                final Object other$iconUrl = other.getIconUrl();
                iconUrlCheck: {
                    if ($iconUrl == null) {
                        if (other$iconUrl == null) {
                            break iconUrlCheck;
                        }
                    }
                    else if ($iconUrl.equals(other$iconUrl)) {
                        break iconUrlCheck;
                    }
                    return false;
                }
                final Object $key = this.getKey();
                final Object other$key = other.getKey();
                keyCheck: {
                    if ($key == null) {
                        if (other$key == null) {
                            break keyCheck;
                        }
                    }
                    else if ($key.equals(other$key)) {
                        break keyCheck;
                    }
                    return false;
                }
                final Object $label = this.getLabel();
                final Object other$label = other.getLabel();
                labelCheck: {
                    if ($label == null) {
                        if (other$label == null) {
                            break labelCheck;
                        }
                    }
                    else if ($label.equals(other$label)) {
                        break labelCheck;
                    }
                    return false;
                }
                final Object $summary = this.getSummary();
                final Object other$summary = other.getSummary();
                if ($summary == null) {
                    if (other$summary != null) {
                        return false;
                    }
                }
                else if (!$summary.equals(other$summary)) {
                    return false;
                }
                // deepEquals compares element by element and treats two null arrays as equal, so
                // matching tag contents in different array objects still count as equal.
                if (Arrays.deepEquals(this.getTags(), other.getTags())) {
                    return true;
                }
                return false;
            }
        }
        
        @Override
        public int hashCode() {
            int result = 1;
            result = result * 59 + this.getCount();
            final Object $genre = this.getGenre();
            result = result * 59 + (($genre == null) ? 43 : $genre.hashCode());
            final Object $author = this.getAuthor();
            result = result * 59 + (($author == null) ? 43 : $author.hashCode());
            final Object $iconUrl = this.getIconUrl();
            result = result * 59 + (($iconUrl == null) ? 43 : $iconUrl.hashCode());
            final Object $key = this.getKey();
            result = result * 59 + (($key == null) ? 43 : $key.hashCode());
            final Object $label = this.getLabel();
            result = result * 59 + (($label == null) ? 43 : $label.hashCode());
            final Object $summary = this.getSummary();
            result = result * 59 + (($summary == null) ? 43 : $summary.hashCode());
            result = result * 59 + Arrays.deepHashCode(this.getTags());
            return result;
        }
        
        public void setSummary(final String summary) {
            // Writes the category field, the one getSummary reads.
            this.category = summary;
        }
        
        public String getLabel() {
            return this.label;
        }
        
        public int getCount() {
            return this.count;
        }
        
        /**
         * Returns the summary field, which setIconUrl writes.
         */
        public String getIconUrl() {
            return this.summary;
        }
        
        public String getGenre() {
            return this.genre;
        }
        
        public void setAuthor(final String author) {
            this.author = author;
        }
        
        public String getAuthor() {
            return this.author;
        }
        
        public void setGenre(final String genre) {
            this.genre = genre;
        }
        
        public String getKey() {
            return this.key;
        }
        
        public String[] getTags() {
            return this.tags;
        }
        
        public void setKey(final String key) {
            this.key = key;
        }
        
        public void setIconUrl(final String iconUrl) {
            // Writes the summary field; getIconUrl reads it back.
            this.summary = iconUrl;
        }
        
        @Override
        public String toString() {
            // Tags print through deepToString, so their contents appear rather than the array's
            // identity.
            return StringDecoder.decode(new byte[0], new byte[0]) + this.getGenre() + StringDecoder.decode(new byte[0], new byte[0]) + this.getCount() + StringDecoder.decode(new byte[0], new byte[0]) + this.getAuthor() + StringDecoder.decode(new byte[0], new byte[0]) + this.getIconUrl() + StringDecoder.decode(new byte[0], new byte[0]) + this.getKey() + StringDecoder.decode(new byte[0], new byte[0]) + this.getLabel() + StringDecoder.decode(new byte[0], new byte[0]) + this.getSummary() + StringDecoder.decode(new byte[0], new byte[0]) + Arrays.deepToString(this.getTags()) + StringDecoder.decode(new byte[0], new byte[0]);
        }
    }
}

/*
 * Holds a nested, mutable result tree. A ResultSet keeps two lists of Entry, each Entry keeps a
 * list of Report, and each Report keeps a list of Score plus string labels. Lombok @Data generates
 * the accessors, equals and hashCode for every class, while each class writes its own toString.
 * Printing a ResultSet recurses down the tree, because ArrayList.toString calls toString on each
 * element.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

@lombok.Data
@lombok.NoArgsConstructor
public class ResultSet {
    public static final int DEFAULT_LEVEL = 2;
    public static final int DEFAULT_DEPTH = 5;
    private ArrayList<Entry> secondary;
    private ArrayList<Entry> primary;

    /**
     * Lombok's generated equals calls canEqual on the other object, so two ResultSets are equal
     * only when each accepts the other and both list pairs are equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof ResultSet;
    }

    @Override
    public String toString() {
        // The no-argument constructor leaves both lists null, and string concatenation then prints
        // them as "null" instead of throwing.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + getSecondary()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPrimary()
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @lombok.Data
    @lombok.NoArgsConstructor
    public static final class Entry {
        private ArrayList<Report> reports;
        private String name;
        private int rank;
        private String title;

        @Override
        public String toString() {
            // Reports prints through Report.toString per element, so an Entry's text embeds every
            // nested Report and Score.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + getReports()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getRank()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getTitle()
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    @lombok.Data
    @lombok.NoArgsConstructor
    public static final class Report {
        private int high;
        private int count;
        private int low;
        private ArrayList<Score> scores;
        private List<String> labels;

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + getHigh()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getCount()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getLow()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getScores()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getLabels()
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    @lombok.Data
    @lombok.NoArgsConstructor
    public static class Score {
        private int depth;
        private int index;
        private double weight;
        private int count;

        /**
         * This is the same canEqual hook as ResultSet's, and Lombok's generated equals for Score
         * relies on it.
         */
        public boolean canEqual(Object other) {
            return other instanceof Score;
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + getDepth()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getIndex()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getWeight()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getCount()
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getSecondary.
     */
    public void setSecondary(ArrayList<Entry> secondary) {
        this.secondary = secondary;
    }


}

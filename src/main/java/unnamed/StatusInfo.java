/*
 * Plain mutable holder pairing an integer count with a text label, set through either constructor
 * or the setters.
 */
package unnamed;

public class StatusInfo {
    private int count;
    private String label;

    public StatusInfo() {}

    

    public void setLabel(String label) { this.label = label; }
    public void setCount(int count) { this.count = count; }
        public int getCount() { return count; }
        public String getLabel() { return label; }
        
        @Override
        public String toString() {
            // Builds the text from decoded fixed pieces around count and label, closing with a
            // literal quote and brace; a null label prints as "null".
            return StringDecoder.decode(new byte[]{},
                    new byte[]{}) + count + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + label + "'}";
    }

        public StatusInfo(int countValue, String labelValue) {
            this.count = countValue;
            this.label = labelValue;
        }
    }

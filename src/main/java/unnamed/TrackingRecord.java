package unnamed;

import lombok.Data;

@SuppressWarnings("JavaDoc")
@Data
public class TrackingRecord {

    private String code;

    private String source;

    private double weight;

    private long timestamp;

    private String label;

    /**
     * Declared here, so Lombok skips its own; joins code, source, weight, label and timestamp in
     * that order with decoded separators.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + getCode() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getSource() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getWeight() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getLabel() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getTimestamp() + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}

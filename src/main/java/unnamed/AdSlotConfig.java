package unnamed;

public class AdSlotConfig {

    public static final String KEY_PRIMARY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_SECONDARY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_TERTIARY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_QUATERNARY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public final String slotId;

    public double ratio;

    public WaterfallAdLoader callback;

    public AdSlotConfig(String id) {
        this.slotId = id;
    }
}

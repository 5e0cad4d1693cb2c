package unnamed;

public final class BuildInfo {

    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 5010310;

    public static final String FIRST_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SECOND_VALUE = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String THIRD_VALUE = StringDecoder.decode(new byte[]{},
            new byte[]{});
}

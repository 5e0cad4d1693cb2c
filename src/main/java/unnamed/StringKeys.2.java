package unnamed;

public interface StringKeys {
    public static interface ExtraKeys {
        public static final String key = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

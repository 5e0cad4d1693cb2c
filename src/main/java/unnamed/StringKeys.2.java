package unnamed;

public interface StringKeys {
    public static interface ExtraKeys {
        public static final String key = l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    }
}

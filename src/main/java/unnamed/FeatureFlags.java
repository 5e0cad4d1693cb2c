package unnamed;

/**
 * Whether collection arguments are converted to a hash set before set operations (removeAll, retainAll, minus),
 * as the system property kotlin.collections.convert_arg_to_set_in_removeAll asks.
 */
public final class FeatureFlags {

    public static final boolean enabled = Boolean.getBoolean("kotlin.collections.convert_arg_to_set_in_removeAll");

    private FeatureFlags() {
    }
}

package unnamed;

/**
 * Base of the SDK's constant interfaces.
 */
public interface BaseConstants {
}

package unnamed;

/**
 * Told the result of the device query id request (see {@link DeviceIdManager}): whether a valid id came, and the
 * id in use.
 */
public interface QueryIdCallback {

    void onQueryIdResult(boolean success, String queryId);
}

package unnamed;

/** The result of locating the user by IP address. */
public interface IpLocateCallback {

    void onSuccess(IpLocateBean bean);

    void onFailure();
}

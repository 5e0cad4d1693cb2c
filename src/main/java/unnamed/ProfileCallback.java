package unnamed;

/**
 * Answer of a user profile request (UserAccountManager.requestProfile): the profile record, or why it failed.
 */
public interface ProfileCallback {

    void onSuccess(CacheRecord record);

    void onFailure(String msg);
}

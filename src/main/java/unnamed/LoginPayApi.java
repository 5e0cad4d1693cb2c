package unnamed;

import android.content.Context;

/**
 * The login and pay service.
 */
public interface LoginPayApi {

    void addListener(ResponseListener listener);

    void login(Context context, int tempFrom, ResponseListener listener);
}

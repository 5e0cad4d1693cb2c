/*
 * Contract for a key-value settings store holding login state, a user ID, a token and a tag set,
 * with decoded key constants shared by implementations.
 */
package unnamed;

import java.util.Set;

public interface SettingsStore {

    String KEY_USER = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_TOKEN = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_TAGS = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    boolean hasKey(String key);

    void setUserId(String value);

    void setLoggedIn(boolean value);

    void setTags(Set<String> value);

    boolean isLoggedIn();

    String getToken();

    int countMatching(Set<String> value);

    void clear();
}

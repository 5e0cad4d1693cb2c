package unnamed;

/**
 * The user's login token and the time it was set.
 */
public class TokenInfo {

    private final String token;
    private final long time;

    public TokenInfo(String token, long time) {
        this.token = token;
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public long getTime() {
        return time;
    }
}

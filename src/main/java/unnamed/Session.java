package unnamed;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's session in this process: its id, a sequence for the loader chains started in it, and the privacy
 * policy page used until the server names one.
 */
public final class Session {

    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private static final String DEFAULT_POLICY_URL = StringDecoder.decode(new byte[]{}, new byte[]{});

    private Session() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    /** The next number of the session's sequence, from 1. */
    public static int nextSessionId() {
        return SEQUENCE.incrementAndGet();
    }

    public static String getDefaultPolicyUrl() {
        return DEFAULT_POLICY_URL;
    }
}

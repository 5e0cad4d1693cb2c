package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Creates, stores, and dispatches lifecycle actions for sessions
 * identified by string keys.
 */
public class SessionRegistry {

    private static Map<String, Session> sessions = new HashMap<>();

    public static void pauseSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.pause();
        }
    }

    public static void resumeSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.resume();
        }
    }

    public static void finishSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.finish();
        }
    }

    public static void cancelSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.cancel();
        }
    }

    public static void loadSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.load();
        }
    }

    public static void showSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.show();
        }
    }

    public static void hideSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.hide();
        }
    }

    public static void closeSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.close();
        }
    }

    public static void reportSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.report();
        }
    }

    public static void refreshSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.refresh();
        }
    }

    /**
     * Create a new session and store it under {@code id}.
     * The first token of the id that starts with the marker has the marker
     * removed and is parsed as the session seed; otherwise 0L.
     */
    public static void createSession(String id) {
        Session s = new Session();
        long seed = 0L;

        // Parse a numeric seed from the first token in the id that starts with the marker
        StringTokenizer st = new StringTokenizer(id,
                StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token != null && token.startsWith(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                try {
                    seed = Long.parseLong(token.replace(StringDecoder.decode(new byte[]{},
                            new byte[]{}), ""));
                    break;
                } catch (Exception ignored) {
                    // not numeric: keep 0L and stop searching
                    break;
                }
            }
        }

        s.init(seed);
        sessions.put(id, s);
    }

    public static void releaseSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.release();
        }
    }

    public static void pinSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.pin();
        }
    }

    public static void unpinSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.unpin();
        }
    }

    public static void destroySession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.destroy();
        }
    }

    /**
     * Retrieve a registered session by id, or null if not found.
     */
    public static Session getSession(String id) {
        return sessions.get(id);
    }

    public static void resetSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.reset();
        }
    }

    public static void startSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.start();
        }
    }

    public static void updateSession(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            s.update();
        }
    }
}

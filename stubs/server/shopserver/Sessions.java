/*
 * Stand-in for the app's shop API server, which can't be had here: the logged-in member of each
 * client, kept in a cookie session. Login, auto-login and registration open a session and send
 * its cookie; the app's HTTP client sends it back with every later call.
 */
package shopserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class Sessions {

    static final String COOKIE = "DENGSESSION";

    private final Map<String, String> memberIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The session id in a Cookie header, or null. */
    static String idFrom(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        for (String part : cookieHeader.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(COOKIE)) {
                return pair[1];
            }
        }
        return null;
    }

    /** The member id of a session, or null. */
    String memberId(String sessionId) {
        return sessionId == null ? null : memberIds.get(sessionId);
    }

    /** Opens a session for the member and gives the Set-Cookie value that carries it. */
    String open(String memberId) {
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        memberIds.put(id, memberId);
        return COOKIE + "=" + id + "; Path=/";
    }

    void close(String sessionId) {
        if (sessionId != null) {
            memberIds.remove(sessionId);
        }
    }
}

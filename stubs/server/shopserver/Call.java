/*
 * Stand-in for the app's shop API server, which can't be had here: one API call as a method
 * handler sees it: the sent form fields, the session and its member, and the cookie to send.
 */
package shopserver;

import java.util.Map;

final class Call {

    /** Thrown by member() when the call needs a logged-in member and has none. */
    static final class NotLoggedIn extends Exception {
        private static final long serialVersionUID = 1L;
    }

    final Map<String, String> fields;
    final String sessionId;
    final ShopData.Member member;
    /** Set-Cookie value to send with the reply, or null. */
    String setCookie;

    Call(Map<String, String> fields, String sessionId, ShopData.Member member) {
        this.fields = fields;
        this.sessionId = sessionId;
        this.member = member;
    }

    /** A sent field, or null. */
    String get(String name) {
        return fields.get(name);
    }

    /** A sent field, or "" when absent. */
    String text(String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    /** A sent whole number, or the default when absent or not a number. */
    int number(String name, int otherwise) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The logged-in member; the call is answered "not logged in" when there is none. */
    ShopData.Member member() throws NotLoggedIn {
        if (member == null) {
            throw new NotLoggedIn();
        }
        return member;
    }
}

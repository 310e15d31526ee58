/*
 * Supplies one random UUID string, fixed for as long as the class stays loaded.
 */
package uk.co.mivotor.utils.utils;

import java.util.UUID;

public final class SessionId {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }

}

package uk.co.mivotor.utils.utils;

import java.util.UUID;

public final class SessionId {

    private static final String sessionId = UUID.randomUUID().toString();

    /**
     * Returns a random UUID generated once per run.
     *
     * @return The session UUID.
     */
    public static String sessionId() {
        return sessionId;
    }
}

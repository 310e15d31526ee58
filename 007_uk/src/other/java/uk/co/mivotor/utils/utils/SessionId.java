package uk.co.mivotor.utils.utils;

import java.util.UUID;

/**
 * SessionId generates a random unique identifier for the current session.
 */
public final class SessionId
{

    /**
     * Created once per class load, so every caller in this JVM sees the same id.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId()
    {
        return SESSION_ID;
    }

}

package uk.co.mivotor.utils.googledrive;

import java.io.IOException;

/**
 * Thrown if not authorized to access resource, such as the user's Drive account.
 *
 */
public final class AuthorizationException extends IOException {

    /**
     * Subclasses IOException so it passes through methods that already declare IOException.
     */
    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(Throwable cause) {
        super(cause);
    }
}

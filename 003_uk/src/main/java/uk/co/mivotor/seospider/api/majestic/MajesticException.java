/*
 * Checked, message-only exception raised when a Majestic response cannot be used.
 */
package uk.co.mivotor.seospider.api.majestic;

public final class MajesticException extends Exception {
    public MajesticException(final String message) {
        super(message);
    }
}

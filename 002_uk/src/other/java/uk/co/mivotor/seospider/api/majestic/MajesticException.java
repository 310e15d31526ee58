/*
 * Checked error raised when a Majestic request, decode or parse fails.
 */
package uk.co.mivotor.seospider.api.majestic;

public final class MajesticException extends Exception {
    
    public MajesticException(String message) {
        super(message);
    }
}

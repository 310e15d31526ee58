/*
 * Checked exception carrying a message about a failed Ahrefs request.
 */
package uk.co.mivotor.seospider.api.a;

public final class AhrefsException extends Exception {
    public AhrefsException(String message) {
        super(message);
    }
}

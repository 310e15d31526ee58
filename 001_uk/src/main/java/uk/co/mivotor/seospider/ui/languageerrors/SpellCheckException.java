/*
 * Unchecked exception carrying a message and its underlying cause.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

final class SpellCheckException extends RuntimeException {

    public SpellCheckException(String message, Throwable cause) {
        super(message, cause);
    }
}

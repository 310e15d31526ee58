/*
 * Checked exception carrying a message and cause, caught by the JSON prefix loader.
 */
package uk.co.mivotor.analyser.verifier;

public final class JsonException extends Exception {
    JsonException(String message, Throwable e) {
        super(message, e);
    }
}

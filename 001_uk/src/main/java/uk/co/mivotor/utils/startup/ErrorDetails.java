package uk.co.mivotor.utils.startup;

/**
 * Validation error: title and message.
 *  Absence of error is represented by an empty title and message.
 *
 */
public record ErrorDetails(String title, String message) {

    /**
     * Shared empty value. The field is public and not final, so it can be reassigned.
     */
    public static ErrorDetails EMPTY = new ErrorDetails("", "");

}

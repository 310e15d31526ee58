package uk.co.mivotor.utils.url;

import java.net.URISyntaxException;

/**
 * Carries the escaped string as well, since the parse failed on it rather than on the raw input.
 */
public final class InvalidUriException extends URISyntaxException {
    private final String escapedInput;

    /**
     * URISyntaxException throws NullPointerException when the input or the reason is null.
     */
    InvalidUriException(final String input, final String escapedInput, final String reason) {
        super(input, reason);
        this.escapedInput = escapedInput;
    }

    /**
     * Both strings are shown, so a failure can be traced from the raw input to the string actually
     * parsed.
     */
    @Override
    public String getMessage() {
        // The index is the one the URI parser reported against the escaped string, not against the
        // input.
        return String.format(
            "%s at index %d: input string '%s'; escaped string '%s'",
            getReason(),
            getIndex(),
            getInput(),
            escapedInput
        );
    }
}

package uk.co.mivotor.utils.D;

import uk.co.mivotor.utils.i.id1986286646;

/**
 * Represents the result of a "Write" operation, with an message detailing error if {@link #success} is {@code false}.
 */
public final class WriteResult {
    /**
     * When success is true the message is an empty string in LeaseFile.write.
     */
    private final boolean success;
    private final String errorMessage;

    public WriteResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public final String toString() {
        // Field names in the text do not match the Java names, so log searches must use this
        // output.
        return id1986286646.id142006137("J/w0Ka1paAOvcbYCSHvlGN54UxwloRu4Thu1ZqJe1F5OYCHnMHI+3cvH4jw3edtQ7TnCdaY8zbiD") + success + ", mErrorMsg=" + errorMessage + "]";
    }
}

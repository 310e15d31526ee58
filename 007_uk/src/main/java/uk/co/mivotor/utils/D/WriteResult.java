package uk.co.mivotor.utils.D;

import static uk.co.mivotor.utils.j.AesGcmCrypto.decrypt;

/**
 * An immutable value object containing the result of writing a licence key to a file
 */
public final class WriteResult {

    /**
     * Success (true/false)
     */
    private final boolean success;

    /**
     * Error message, if the write failed.
     */
    private final String errorMsg;


    /**
     * Creates a new instance from the given parameters.
     *
     * @param didSucceed true if the write succeeded, false otherwise.
     * @param errorMsgToUse    the error message from a failed write, if any; empty if the write
     *                       succeeded.
     */
    public WriteResult(final boolean didSucceed, final String errorMsgToUse) {
        // LeaseFile pairs success with an empty message. A failure carries the IOException
        // message, which may be null.
        success = didSucceed;
        errorMsg = errorMsgToUse;
    }


    public final boolean isSuccess() {
        return success;
    }


    public final String getErrorMessage() {
        return errorMsg;
    }


    @Override
    public final String toString() {
        // Meant for logging and includes both the flag and the message.
        return decrypt("J/w0Ka1paAOvcbYCSHvlGN54UxwloRu4Thu1ZqJe1F5OYCHnMHI+3cvH4jw3edtQ7TnCdaY8zbiD") + success + ", mErrorMsg=" + errorMsg + "]";
    }

}

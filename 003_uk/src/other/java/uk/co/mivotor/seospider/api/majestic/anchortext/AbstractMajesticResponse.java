/*
 * Base class for the Gson-mapped API responses, holding the status code and the two error texts
 * that each subclass response carries. isOk tests the status, and describeError turns the three
 * fields into one readable message.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractMajesticResponse {

    @SerializedName("Code")
    protected String code = "";

    @SerializedName("ErrorMessage")
    protected String errorMessage = "";

    @SerializedName("FullError")
    protected String fullError = "";

    AbstractMajesticResponse() {
    }

    AbstractMajesticResponse(String code, String errorMessage, String fullError) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.fullError = fullError;
    }

    /**
     * Only the exact, case-sensitive code "OK" counts as success, so the empty default left by a
     * response without a "Code" key fails.
     */
    public final boolean isOk() {
        return (null != code)
                && "OK".equals(code);
    }

    /**
     * Example: code "E1", errorMessage "bad" and fullError "" give "Code: E1. bad". The message is
     * appended as it is, with no separator after it.
     */
    public final String describeError() {
        StringBuilder sb = new StringBuilder();
        if (!code.isBlank()) {
            sb.append("Code: ").append(code).append(". ");
        }
        sb.append(errorMessage);
        if (!fullError.isBlank()) {
            sb.append("FullError: ").append(fullError).append(". ");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "AbstractMajesticApiResponse [" +
                "Code='" + code + '\'' +
                ", ErrorMessage='" + errorMessage + '\'' +
                ", FullError='" + fullError + '\'' +
                ']';
    }
}

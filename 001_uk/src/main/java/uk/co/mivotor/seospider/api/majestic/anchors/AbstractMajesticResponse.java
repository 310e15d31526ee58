/*
 * Holds the status fields that every Majestic JSON response shares, and turns them into an OK
 * check and a readable error text. Gson fills Code, ErrorMessage and FullError through the
 * @SerializedName keys, and each subclass adds its own DataTables field.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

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

    AbstractMajesticResponse(String newCode, String newErrorMessage, String newFullError) {
        code = newCode;
        errorMessage = newErrorMessage;
        fullError = newFullError;
    }

    /**
     * True only for the exact, case-sensitive code "OK"; a null code, an empty code or any other
     * code gives false.
     */
    public final boolean isOk(){
        return code != null && "OK".equals(code);
    }

    /**
     * Blank parts are left out. Code "X", message "bad" and a blank FullError give "Code: X. bad".
     * Code and fullError must not be null, because isBlank is called on them.
     */
    public final String describeError() {
        StringBuilder sb = new StringBuilder();

        if (!code.isBlank()) {
            sb.append("Code: ");
            sb.append(code);
            sb.append(". ");
        }

        sb.append(errorMessage);

        if (!fullError.isBlank()) {
            sb.append("FullError: ");
            sb.append(fullError);
            sb.append(". ");
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return "AbstractMajesticApiResponse [" + "Code='" + code + "', ErrorMessage='" + errorMessage + "', FullError='" + fullError + "']";
    }
}

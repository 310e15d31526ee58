package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Abstract class for implementing data objects used to pass from / to JSON files representing API responses.
 */
@DontObfuscate(reason = "JSON")
public abstract class AbstractApiResponse {
    /**
     * Set only when the response carries an "error" field; null means success.
     */
    @SerializedName("error")
    private String mError;

    public boolean isOK() {
        return mError == null;
    }

    public String getErrorMessage() {
        // With no error, a localized "no error" text is returned instead of null.
        if (mError == null) {
            return uk.co.mivotor.seospider.i18n.Messages.translate("api.error.none");
        } else {
            return mError;
        }
    }

    public void setErrorMessage(final String pError) {
        mError = pError;
    }

    /**
     * Validates if this ({@link AbstractApiResponse}) contains all necessary fields and sub objects.
     *
     * @return true if this ({@link AbstractApiResponse}) is valid, false otherwise.
     */
    public boolean validate() {
        // Subclasses override this to require their payload object; the base has nothing to check.
        return true;
    }
}

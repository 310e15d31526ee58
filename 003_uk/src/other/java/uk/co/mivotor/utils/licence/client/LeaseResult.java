package uk.co.mivotor.utils.licence.client;

import java.util.Optional;

import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.strings.StringDecoder;

/**
 * A container for the result of a licence-lease operation (get/check/extend).
 * <p>
 * LeaseResult instances are only returned by Licence Client APIs.
 * <p>
 * <b>Warning:</b> the caller should inspect the licence returned by {@link #getLicence()};
 * the error message should mainly be considered as diagnostic in the event of a failed API call.
 */
public final class LeaseResult {
    /**
     *  Licence lease object; the user should check this or {@link #getError()}.
     */
    private LicenseLease licence = null;
    /**
     * Contains any error message after an API call.
     */
    private String error = "";


    /**
     * Obtains the {@link LicenseLease} instance if the client was successful or {@link Optional#empty()} on failure -
     * caller SHOULD check this, or {@link #getError()}.
     *
     * @return an Optional with the licence, or an empty one.
     */
    public final Optional<LicenseLease> getLicence() {
        // The licence is null until setLicence runs, which sendLease does only after signature
        // verification.
        return Optional.ofNullable(licence);
    }

    /**
     * Obtains the error message emitted from the failed network client api call.
     *
     * @return a non-null error message string, or an empty string otherwise.
     */
    public final String getError() {
        // This starts as an empty string and is only replaced when sendLease catches an exception.
        return error;
    }

    /**
     * Sets the licence lease object.
     *
     * @param license          the lease (licence) details.
     */
    final void setLicence(final LicenseLease license) {
        // Package-private so that only the licence client can fill in a result.
        this.licence = license;
    }

    /**
     * Sets any error message.
     *
     * @param error             an error message.
     */
    final void setError(final String error) {
        // Package-private. If both setters are used on one result, a stored licence is not cleared
        // by an error.
        this.error = error;
    }


    @Override
    public final String toString() {
        return new StyledToStringBuilder(StringDecoder.decode("ire9t6e1ntPR4kXUmIvD/tlYFRGT1HQE06IK5nThcmiheQNKmiTUl+UqQJ4ftLoB8Q=="), this)
                .appendField(StringDecoder.decode("uobiTvRIJNaE9vFGhA3zxBfCynfjjs2sOBZErZb6vO1ahysBrnRU+6Y="), licence)
                .appendField("mError", error)
                .toString();
    }
}

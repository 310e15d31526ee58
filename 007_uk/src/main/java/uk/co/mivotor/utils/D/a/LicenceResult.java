package uk.co.mivotor.utils.D.a;

import java.util.Optional;

import uk.co.mivotor.utils.D.LicenseLease;

/**
 * Outcome of one lease call: a licence, an error string, or neither when the transport returned
 * nothing.
 */
public final class LicenceResult {

    private LicenseLease licence = null;
    /**
     * Starts empty rather than null, so callers can test error().isEmpty() without a null check.
     */
    private String error = "";

    public final Optional<LicenseLease> licence() {
        return Optional.ofNullable(licence);
    }

    public final String error() {
        return error;
    }

    final void setLicence(final LicenseLease licence) {
        this.licence = licence;
    }

    final void setError(final String error) {
        this.error = error;
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.S.ToStringHelper(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("ire9t6e1ntPR4kXUmIvD/tlYFRGT1HQE06IK5nThcmiheQNKmiTUl+UqQJ4ftLoB8Q==")
                , this).append(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("uobiTvRIJNaE9vFGhA3zxBfCynfjjs2sOBZErZb6vO1ahysBrnRU+6Y="), licence).append("mError", error).toString();
    }
}

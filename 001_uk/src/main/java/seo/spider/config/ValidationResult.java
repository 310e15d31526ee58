/*
 * Immutable pass/fail value, created only through ofValid or ofInvalid. toResult converts it to
 * the ValidationResult type in the utils.utils package.
 */
package seo.spider.config;

/**
 * Result of configuration validation, carrying both validity and a human-readable failure reason.
 */
public final class ValidationResult {
    private final boolean mValid;
    private final String mReason;

    private ValidationResult(boolean valid, String reason) {
        mValid = valid;
        mReason = reason;
    }

    public static ValidationResult ofValid() {
        // A valid result carries an empty reason, so getReason never returns null for it.
        return new ValidationResult(true, "");
    }

    public static ValidationResult ofInvalid(String reason) {
        return new ValidationResult(false, reason);
    }

    public final boolean isValid() {
        return mValid;
    }

    public final String getReason() {
        return mReason;
    }

    /**
     * An invalid result passes its reason through unchanged, so a null reason given to ofInvalid
     * reaches the other type as null.
     */
    public final uk.co.mivotor.utils.utils.ValidationResult toResult() {
        return mValid ? uk.co.mivotor.utils.utils.ValidationResult.valid()
                : uk.co.mivotor.utils.utils.ValidationResult.invalid(mReason);
    }

    @Override
    public final String toString() {
        return "ExtractionConfigStatus " + "[" + "mValid=" + mValid + ", mReason=" + mReason + "]";
    }
}

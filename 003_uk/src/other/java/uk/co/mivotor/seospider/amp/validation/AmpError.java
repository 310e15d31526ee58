package uk.co.mivotor.seospider.amp.validation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

/**
 * Utility class used to store Error related details for an AMP HTML which was validated using
 * the AMP Validator.
 * <p>
 * It maps a JSON string to a Java class by using the GSON SerializedName annotations.
 */
final class AmpError {
    /**
     * The validator's error code; AmpValidationResult compares it against its fixed set of
     * disallowed-tag codes.
     */
    @SerializedName("code")
    @Inject
    String code;
    /**
     * Tag or attribute descriptions reported with the error; a null list here makes the result
     * checks throw.
     */
    @SerializedName("params")
    @Inject
    List<String> params;

    @Override
    public final String toString() {
        return "Error [mCode='" + code + "', mParams=" + params + ']';
    }
}

/*
 * Models the validator's JSON result as a status string plus a list of errors, and answers
 * questions about specific page problems by scanning that list. Each check streams the errors and
 * matches either the error code or the parameter strings, so callers get plain booleans without
 * reading validator output.
 */
package uk.co.mivotor.seospider.amp;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public record AmpResponse(
        @SerializedName("status") String status,
        @SerializedName("errors") List<AmpError> errors) {

    // Validator error codes that point to disallowed tags or attributes
    private static final Set<String> DISALLOWED_TAGS = new HashSet<>(Arrays.asList(
            "DISALLOWED_TAG_ANCESTOR",
            "MANDATORY_TAG_ANCESTOR",
            "MANDATORY_TAG_ANCESTOR_WITH_HINT",
            "DISALLOWED_SCRIPT_TAG",
            "GENERAL_DISALLOWED_TAG",
            "DISALLOWED_TAG",
            "WRONG_PARENT_TAG",
            "DISALLOWED_CHILD_TAG_NAME",
            "DISALLOWED_FIRST_CHILD_TAG_NAME",
            "DISALLOWED_MANUFACTURED_BODY",
            "DUPLICATE_UNIQUE_TAG",
            "MANDATORY_ATTR_MISSING",
            "INVALID_ATTR_VALUE"));

    /**
     * A null errors list becomes empty, so every stream-based check below returns false instead of
     * throwing.
     */
    public AmpResponse {
        errors = Objects.requireNonNullElse(errors, List.of());
    }

    /**
     * Anything other than exactly "PASS", including a null status, counts as an error.
     */
    public final boolean hasError() {
        return !"PASS".equals(status);
    }

    /**
     * Matches the parameter under any error code.
     */
    final boolean isInvalidDoctype() {
        return errors.stream()
                .flatMap(error -> error.params().stream())
                .anyMatch("html !doctype"::equals);
    }

    /**
     * Only MANDATORY_TAG_MISSING errors count. For example, params ["head"] under that code gives
     * true, while the same param under another code gives false. The body and canonical checks
     * below follow the same pattern.
     */
    final boolean isMissingHead() {
        return errors.stream()
                .filter(error -> "MANDATORY_TAG_MISSING".equals(error.code()))
                .flatMap(error -> error.params().stream())
                .anyMatch("head"::equals);
    }

    final boolean isMissingBody() {
        return errors.stream()
                .filter(error -> "MANDATORY_TAG_MISSING".equals(error.code()))
                .flatMap(error -> error.params().stream())
                .anyMatch("body"::equals);
    }

    final boolean isMissingCanonical() {
        return errors.stream()
                .filter(error -> "MANDATORY_TAG_MISSING".equals(error.code()))
                .flatMap(error -> error.params().stream())
                .anyMatch("link rel=canonical"::equals);
    }

    /**
     * Unlike the missing-tag checks, this check and the next two match the parameter under any
     * error code.
     */
    final boolean isInvalidCharset() {
        return errors.stream().flatMap(error -> error.params().stream()).anyMatch("meta charset=utf-8"::equals);
    }

    final boolean isInvalidViewport() {
        return errors.stream().flatMap(error -> error.params().stream()).anyMatch("meta name=viewport"::equals);
    }

    final boolean isInvalidAmpScript() {
        return errors.stream().flatMap(error -> error.params().stream()).anyMatch("amphtml engine script"::equals);
    }

    /**
     * Either boilerplate selector, the noscript or the head variant, is enough to report the
     * boilerplate as invalid.
     */
    final boolean isInvalidBoilerPlate() {
        return errors.stream()
                .flatMap(error -> error.params().stream())
                .anyMatch(param ->
                        "noscript > style[amp-boilerplate]".equals(param) ||
                        "head > style[amp-boilerplate]".equals(param));
    }

    /**
     * Only codes are compared and params are ignored; a null code never matches, because
     * HashSet.contains(null) is false here.
     */
    final boolean containsDisallowedTags() {
        return errors.stream().map(AmpError::code).anyMatch(DISALLOWED_TAGS::contains);
    }

}

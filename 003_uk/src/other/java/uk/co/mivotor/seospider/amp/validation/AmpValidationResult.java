/*
 * Holds the status and error list that Gson fills from the validator's JSON output, and answers
 * yes/no questions about that result by streaming over the errors. The head, body and canonical
 * checks look only at errors whose code is the missing-tag code and then match one param string.
 * The doctype, charset, viewport, engine-script and boilerplate checks match a param on an error
 * of any code. hasKnownError looks at codes rather than params, testing each one against a fixed
 * set.
 */
package uk.co.mivotor.seospider.amp.validation;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Result returned by the AMP Validator. Includes methods which check for standard errors.
 * <p>
 * It maps a JSON string to a Java class by using the GSON SerializedName annotations.
 */
public class AmpValidationResult {
    /**
     * Filters the head, body and canonical checks, so a matching param counts only when the
     * error's code equals this value.
     */
    private static final String MISSING_TAG_CODE = "MANDATORY_TAG_MISSING";
    /**
     * Error codes which are reported as disallowed tags.
     */
    private static final Set<String> ERROR_CODES = new HashSet<>(Arrays.asList("DISALLOWED_TAG_ANCESTOR",
            "MANDATORY_TAG_ANCESTOR", "MANDATORY_TAG_ANCESTOR_WITH_HINT", "DISALLOWED_SCRIPT_TAG",
            "GENERAL_DISALLOWED_TAG", "DISALLOWED_TAG", "WRONG_PARENT_TAG",
            "DISALLOWED_CHILD_TAG_NAME", "DISALLOWED_FIRST_CHILD_TAG_NAME",
            "DISALLOWED_MANUFACTURED_BODY", "DUPLICATE_UNIQUE_TAG", "MANDATORY_ATTR_MISSING",
            "INVALID_ATTR_VALUE"));
    /**
     * Only the exact value "PASS" counts as success in isFailed.
     */
    @SerializedName("status")
    @Inject
    private String status;
    @SerializedName("errors")
    @Inject
    private List<AmpError> errors;

    public final boolean isFailed() {
        // For example, a status of "FAIL" gives true, and a null status also gives true, because
        // "PASS".equals(null) is false.
        return !"PASS".equals(status);
    }

    final boolean hasMissingDoctype() {
        // There is no code filter here, so an error of any code whose params include "html
        // !doctype" makes this true.
        return errors.stream().flatMap(e -> e.params.stream())
                .anyMatch("html !doctype"::equals);
    }

    final boolean hasMissingHead() {
        return errors.stream().filter(e -> MISSING_TAG_CODE.equals(e.code))
                .flatMap(e -> e.params.stream()).anyMatch("head"::equals);
    }

    final boolean hasMissingBody() {
        return errors.stream().filter(e -> MISSING_TAG_CODE.equals(e.code))
                .flatMap(e -> e.params.stream()).anyMatch("body"::equals);
    }

    final boolean hasMissingCanonical() {
        return errors.stream().filter(e -> MISSING_TAG_CODE.equals(e.code))
                .flatMap(e -> e.params.stream()).anyMatch("link rel=canonical"::equals);
    }

    final boolean hasMissingCharset() {
        return errors.stream().flatMap(error -> error.params.stream())
                .anyMatch("meta charset=utf-8"::equals);
    }

    final boolean hasMissingViewport() {
        return errors.stream().flatMap(error -> error.params.stream())
                .anyMatch("meta name=viewport"::equals);
    }

    final boolean hasMissingEngineScript() {
        return errors.stream().flatMap(error -> error.params.stream())
                .anyMatch("amphtml engine script"::equals);

    }

    final boolean hasMissingBoilerplate() {
        // Either boilerplate selector appearing as a param is enough to report the boilerplate as
        // missing.
        return errors.stream().flatMap(error -> error.params.stream()).anyMatch(s ->
                "noscript > style[amp-boilerplate]".equals(s) ||
                        "head > style[amp-boilerplate]".equals(s));
    }

    final boolean hasKnownError() {
        // For example, an error with code "DISALLOWED_TAG" gives true. A null code gives false,
        // because HashSet.contains(null) finds no entry.
        return errors.stream().map(e -> e.code).anyMatch(ERROR_CODES::contains);
    }

    @Override
    public String toString() {
        return "AmpValidationResult [mStatus='" + status + "', mErrors=" + errors + ']';
    }
}

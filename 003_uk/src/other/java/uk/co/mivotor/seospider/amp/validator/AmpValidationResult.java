/*
 * Parses a validator's JSON result and answers yes/no questions by streaming over the errors list.
 * Five checks look for a marker string among every error's params whatever its code;
 * isMissingHead, isMissingBody and isMissingCanonical first keep only MANDATORY_TAG_MISSING
 * errors; containsDisallowedTags tests codes alone. Every check needs errors to be non-null, and
 * all but containsDisallowedTags also need each params list to be non-null, or the stream throws
 * NullPointerException. An empty errors list makes every check false.
 */
package uk.co.mivotor.seospider.amp.validator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AmpValidationResult {
    private static final String MANDATORY_TAG_MISSING = "MANDATORY_TAG_MISSING";
    /**
     * Codes that count as disallowed markup; the HashSet gives constant-time lookups, and a null
     * code is simply not contained.
     */
    private static final Set<String> FORBIDDEN_HTML_ERRORS = new HashSet<>(Arrays.asList(
            "DISALLOWED_TAG_ANCESTOR", "MANDATORY_TAG_ANCESTOR", "MANDATORY_TAG_ANCESTOR_WITH_HINT", "DISALLOWED_SCRIPT_TAG", "GENERAL_DISALLOWED_TAG",
            "DISALLOWED_TAG", "WRONG_PARENT_TAG", "DISALLOWED_CHILD_TAG_NAME", "DISALLOWED_FIRST_CHILD_TAG_NAME", "DISALLOWED_MANUFACTURED_BODY",
            "DUPLICATE_UNIQUE_TAG", "MANDATORY_ATTR_MISSING", "INVALID_ATTR_VALUE"
    ));

    @SuppressWarnings("unused")
    private String status;

    private List<AmpValidationResult$Error> errors;

    /**
     * Any status other than exactly "PASS" counts as an error, including a missing status.
     */
    public boolean hasError() {
        return !"PASS".equals(status);
    }

    /**
     * No DOCTYPE html.
     */
    boolean isInvalidDoctype() {
        // Matches the marker in any error's params regardless of code.
        return errors.stream()
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "html !doctype".equals(p));
    }


    /**
     * No head tag.
     */
    boolean isMissingHead() {
        // For example, an error with code MANDATORY_TAG_MISSING and params [head] makes this true
        // and isMissingBody false, while the same param under another code is ignored.
        return errors.stream()
                .filter(r -> MANDATORY_TAG_MISSING.equals(r.code))
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "head".equals(p));
    }

    /**
     * No body.
     */
    boolean isMissingBody() {
        return errors.stream()
                .filter(r -> MANDATORY_TAG_MISSING.equals(r.code))
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "body".equals(p));
    }

    /**
     * No canonical link.
     */
    boolean isMissingCanonical() {
        return errors.stream()
                .filter(r -> MANDATORY_TAG_MISSING.equals(r.code))
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "link rel=canonical".equals(p));
    }


    /**
     * No charset meta tag.
     */
    boolean isInvalidCharset() {
        return errors.stream()
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "meta charset=utf-8".equals(p));
    }

    /**
     * No Viewport.
     */
    boolean isInvalidViewport() {
        return errors.stream()
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "meta name=viewport".equals(p));
    }

    /**
     * No AMP script.
     */
    boolean isInvalidAmpScript() {
        return errors.stream()
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "amphtml javascript runtime (v0.js)".equals(p));
    }

    /**
     * No AMP boilerplate style.
     */
    boolean isInvalidBoilerPlate() {
        // Either boilerplate selector, inside noscript or inside head, is enough.
        return errors.stream()
                .flatMap(r -> r.params.stream())
                .anyMatch(p -> "noscript > style[amp-boilerplate]".equals(p)
                        || "head > style[amp-boilerplate]".equals(p));
    }

    /**
     * Contains forbidden tags.
     */
    boolean containsDisallowedTags() {
        // Looks only at codes; a single code found in FORBIDDEN_HTML_ERRORS makes this true.
        return errors.stream()
                .map(r -> r.code)
                .anyMatch(FORBIDDEN_HTML_ERRORS::contains);
    }

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "AmpValidationResult [status='" + status + "', errors=" + errors + "]";
    }
    // CHECKSTYLE:ON
}

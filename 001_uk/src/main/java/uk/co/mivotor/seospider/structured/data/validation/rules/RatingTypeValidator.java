/*
 * Accepts three rating forms: a percentage from 0 to 100, any number NumberUtils can create, or a
 * fraction a/b whose numerator does not exceed its denominator. validate picks the branch by
 * whether a percent sign appears, and validateQuotedRating handles the fraction form.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Validator for RatingType.
 *
 */
public final class RatingTypeValidator extends Rule2 {

    RatingTypeValidator() {
        super("RatingType");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        value = value.trim();
        boolean result;
        // Any percent sign sends the value down this branch, but only a trailing one is stripped.
        // So "5%0" stays as it is and fails the number test.
        if (value.contains("%")) {
            String percentFormatted = value;
            boolean isValid = false;

            String unformattedPercent = percentFormatted;
            if (unformattedPercent != null) {
                int length = unformattedPercent.length();
                if (length > 0 && unformattedPercent.charAt(length - 1) == '%') {
                    unformattedPercent = unformattedPercent.substring(0, length - 1);
                }
            }
            if (org.apache.commons.lang3.math.NumberUtils.isCreatable(unformattedPercent)) {
                // For "85%" the stripped "85" becomes 85, which lies inside 0 to 100, so the value
                // passes; "150%" fails the range check.
                int number = NumberUtils.toInt(unformattedPercent);
                isValid = number >= 0 && number <= 100;
            }
            result = isValid;
        }
        else {
            boolean isValidNumber = NumberUtils.isCreatable(value);
            result = isValidNumber || validateQuotedRating(value);
        }
        return result;
    }

    private static boolean validateQuotedRating(String value) {
        boolean result = false;
        if (value.contains("/")) {
            // For "4 / 5" the parts strip to 4 and 5 and pass because 4 <= 5. "6/5" fails, and
            // "1/2/3" splits into three parts and fails.
            String[] split = value.split("/");
            if (split.length == 2) {
                String unprefixedPositive = split[0].strip();
                String unprefixedBest = split[1].strip();
                if (org.apache.commons.lang3.math.NumberUtils.isCreatable(unprefixedPositive) &&
                        org.apache.commons.lang3.math.NumberUtils.isCreatable(unprefixedBest)) {
                    float positive = org.apache.commons.lang3.math.NumberUtils.toFloat(unprefixedPositive);
                    float best = org.apache.commons.lang3.math.NumberUtils.toFloat(unprefixedBest);
                    result = positive <= best;
                }
            }
        }
        return result;
    }

    @Override
    public String getSchemaUrl() {
        return "http://schema.org/Number";
    }
}

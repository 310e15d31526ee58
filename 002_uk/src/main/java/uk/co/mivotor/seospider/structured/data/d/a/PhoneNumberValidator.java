/*
 * Accepts a phone number in international form: a leading plus, then digits with optional spaces,
 * hyphens and parentheses, 7 to 15 digits in all.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import org.apache.commons.lang3.StringUtils;

public final class PhoneNumberValidator extends Rule2 {

    public PhoneNumberValidator() {
        super("PhoneNumber");
    }

    @Override
    public final boolean validate(final String str, final boolean caseSensitive) {
        var valid = false;

        // Only the counts of the two bracket kinds are compared, not their order or nesting.
        if (str.startsWith("+") && StringUtils.countMatches(str, "(") == StringUtils
                .countMatches(str, ")")) {
            var step1FormatedTelephone = str.replace("+", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace("-", "")
                    .replace(" ", "");
            // For example, "+44 (20) 7946-0000" reduces to "442079460000", which is twelve digits,
            // so it passes.
            if (StringUtils.isNumeric(step1FormatedTelephone)) {
                valid = (step1FormatedTelephone.length() >= 7 && step1FormatedTelephone.length() <= 15);
            }
        }

        return valid;
    }

    @Override
    public final String getSchemaUrl() {
        return "An internationalized version of a phone number";
    }
}

/*
 * Accepts a rating written as a whole-number percentage, as a fraction whose numerator does not
 * exceed its denominator, or as any plain number that NumberUtils.isCreatable accepts.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public final class RatingValidator extends Rule2 {

    RatingValidator() {
        super("RatingType");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        // Trimmed first, so surrounding spaces affect none of the three branches.
        value = value.trim();
        // A "%" anywhere selects this branch; only a trailing one is removed, so "85%" gives 85
        // and passes, "120%" fails the range check and "%85" is not numeric.
        if (value.contains("%")) {
            boolean result = false;
            String percent = value;
            if (NumberUtils.isCreatable(percent = StringUtils.removeEnd(percent, "%"))) {
                int number = NumberUtils.toInt(percent);
                result = number >= 0 && number <= 100;
            }
            return result;
        } else if (!NumberUtils.isCreatable(value)) {
            boolean isFraction = false;
            if (value.contains("/")) {
                String[] rate = value.split("/");
                isFraction = rate.length == 2;
                if (isFraction) {
                    String r = rate[0].strip();
                    String d = rate[1].strip();
                    isFraction = NumberUtils.isCreatable(r) && NumberUtils.isCreatable(d) &&
                            NumberUtils.toFloat(r) <= NumberUtils.toFloat(d);
                }
            }
            return isFraction;
        }
        // Reached only for text that isCreatable accepts as a number, such as "4.5", with no range
        // limit.
        return true;
    }

    /**
     * Returns the schema.org Number address to describe the expected value.
     */
    @Override
    public final String getSchemaUrl() {
        return "http://schema.org/Number";
    }

}

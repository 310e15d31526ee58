/*
 * Accepts a rating written in one of three forms: a percentage from 0 to 100, any plain number, or
 * a fraction "a/b" in which a is not greater than b. The forms are tried in that order, and
 * anything else is rejected. Case plays no part, and the rule describes itself as a schema.org
 * Number.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import org.apache.commons.lang3.math.NumberUtils;

// Validating as int currently
public final class RatingType extends DataType {
    RatingType() {
        super("RatingType");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        final String trimmed = value.trim();

        // Any value containing '%' is decided in this branch alone. It never falls through to the
        // number or fraction checks.
        if (trimmed.contains("%")) {
            String numericWithoutPercentSymbol = trimmed;
            if (numericWithoutPercentSymbol != null) {
                final int length = numericWithoutPercentSymbol.length();
                // Only one trailing '%' is removed. "85%" becomes "85", but "5%x" keeps its '%',
                // fails the number test and is rejected.
                if (length > 0 && numericWithoutPercentSymbol.charAt(length - 1) == '%') {
                    numericWithoutPercentSymbol = numericWithoutPercentSymbol.substring(0, length - 1);
                }
            }
            if (NumberUtils.isCreatable(numericWithoutPercentSymbol)) {
                final int integer = NumberUtils.toInt(numericWithoutPercentSymbol);
                // The accepted range is inclusive, so "0%" and "100%" pass while "150%" fails.
                return integer >= 0 && integer <= 100;
            } else {
                return false;
            }
        } else if (NumberUtils.isCreatable(trimmed)) {
            // Any number NumberUtils can create passes here with no range limit, so "-3" and "1e5"
            // are accepted.
            return true;
        }
        else if (trimmed.contains("/")) {
            // A plain fraction such as "4/5" is not a creatable number, so it reaches this branch.
            // "1/2/3" splits into three parts and ends up rejected.
            final String[] split = trimmed.split("/");
            String left;
            String right;
            if (split.length == 2) {
                left = split[0].strip();
                // strip removes the spaces around each side, so "4 / 5" passes and "5/4" fails.
                right = split[1].strip();
                // should we check min/max/bestRating? Can they be in any order?
                return NumberUtils.isCreatable(left) && NumberUtils.isCreatable(right) && NumberUtils.toFloat(left) <= NumberUtils.toFloat(right);
            }
        }

        return false;
    }

    @Override
    public String describe() {
        return "http://schema.org/Number";
    }
}

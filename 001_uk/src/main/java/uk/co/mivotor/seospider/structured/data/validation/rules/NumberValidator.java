/*
 * Accepts, after trimming, any text that Commons Lang NumberUtils.isCreatable accepts, such as 12,
 * -3.5, 1e3 or 0x1F. No range is checked.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Validate the Number rule.
 *
 */
public final class NumberValidator extends Rule2 {

    NumberValidator() {
        super("Number");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        return NumberUtils.isCreatable(value.trim());
    }

}

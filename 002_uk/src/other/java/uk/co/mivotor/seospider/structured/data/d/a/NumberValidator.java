/*
 * Accepts any trimmed string that Commons Lang can turn into a Number, including forms like 1e3,
 * 0x1F and 2L.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import org.apache.commons.lang3.math.NumberUtils;

public final class NumberValidator extends ValueValidator {

    NumberValidator() {
        super("Number");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive) {
        return NumberUtils.isCreatable(value.trim());
    }
}

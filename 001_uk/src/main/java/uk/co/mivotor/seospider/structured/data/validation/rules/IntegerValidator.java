/*
 * Accepts what Integer.parseInt accepts: an optional sign and decimal digits within the 32-bit int
 * range. So "2147483648" and "1.0" both fail.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

/**
 * Validate Integer types.
 *
 */
final class IntegerValidator extends Rule2 {

    IntegerValidator() {
        super("Integer");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        boolean isInteger = false;
        try {
            Integer.parseInt(value);
            isInteger = true;
        } catch (NumberFormatException ignored) {
        }
        return isInteger;
    }
}

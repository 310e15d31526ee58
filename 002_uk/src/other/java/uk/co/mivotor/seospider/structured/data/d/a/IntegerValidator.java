package uk.co.mivotor.seospider.structured.data.d.a;

/**
 * Check that the value can be parsed to an integer.
 */
public final class IntegerValidator extends ValueValidator {

    IntegerValidator() {
        super("Integer");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive) {
        var valid = false;

        try {
            // No trimming and limited to int range: " 5" and "3000000000" both fail.
            Integer.parseInt(value);
            valid = true;
        } catch (NumberFormatException ignored) {

        }

        return valid;
    }
}

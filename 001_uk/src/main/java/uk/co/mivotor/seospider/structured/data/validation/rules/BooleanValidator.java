/*
 * Accepts the literals true and false in any letter case. The caseSensitive flag is not consulted,
 * so "TRUE" and "False" both pass.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;

/**
 * Validator for boolean literals.
 *
 */
public final class BooleanValidator extends Rule2 {

    private static final List<String> allowedValues = Arrays.asList("true", "false");

    BooleanValidator() {
        super("Boolean");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        return allowedValues.stream().anyMatch(value::equalsIgnoreCase);
    }

}

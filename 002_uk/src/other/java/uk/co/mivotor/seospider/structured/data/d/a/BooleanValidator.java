package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

/**
 * Validate that the value is a non-case-sensitive boolean, either 'true' or 'false'.
 */
public final class BooleanValidator extends ValueValidator {

  private static final List<String> BOOLEAN_VALUES = Arrays.asList("true", "false");

  BooleanValidator() {
    super("Boolean");
  }

  @Override
  public final boolean validate(final String value, final boolean caseSensitive) {
    // Ignores the flag; "TRUE" always passes, while " true" with spaces fails.
    return BOOLEAN_VALUES.stream().anyMatch(value::equalsIgnoreCase);
  }
}

package uk.co.mivotor.utils.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Helper class to validate a list of regular expressions.
 * Checks that the Java regular expression library can compile the pattern successfully.
 */
public final class RegexValidator {
  /**
   * Only PatternSyntaxException is caught; a null pattern is not turned into false.
   */
  public static boolean isValidRegex(String pattern) {
    boolean isValid = true;
    try {
      Pattern.compile(pattern);
    } catch (PatternSyntaxException e) {
      isValid = false;
    }
    return isValid;
  }

  public static ValidationResult validateRegexes(List<String> regexes) {
    List<String> errors = new ArrayList<>();
    for (String regex : regexes) {
      if (!isValidRegex(regex)) {
        // All invalid patterns are reported together, one per line, rather than stopping at the
        // first.
        errors.add("\"" + regex + "\" + is not a valid regular expression");
      }
    }
    return errors.isEmpty() ? ValidationResult.valid() : ValidationResult.invalid(String.join("\n", errors));
  }
}

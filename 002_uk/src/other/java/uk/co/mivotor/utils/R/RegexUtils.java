package uk.co.mivotor.utils.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import uk.co.mivotor.utils.utils.id284993349;

/**
 * Regular expression utility class.
 * 
 *
 */
public final class RegexUtils {

  /**
   * Checks whether a regular expression is valid.
   * 
   * @param pattern the regular expression to check
   * @return true if valid
   */
  public static boolean isValidRegex(String pattern) {
    boolean result = true;
    try {
      // A null pattern throws a NullPointerException here rather than returning false.
      Pattern.compile(pattern);
    } catch (PatternSyntaxException e) {
      result = false;
    }
    return result;
  }

  /**
   * Ensures that all regular expressions in the list are valid.
   * 
   * @param patterns the regular expressions to check
   * @return the result telling whether the regular expressions are valid
   */
  public static id284993349 validate(List<String> patterns) {
    final List<String> errorMessages = new ArrayList<>();
    for (final String pattern : patterns) {
      if (!isValidRegex(pattern)) {
        // The message is built with a literal "+" after the closing quote.
        errorMessages.add("\"" + pattern + "\" + is not a valid regular expression");
      }
    }
    // Success is returned only when every pattern compiles; an empty list counts as success.
    if (errorMessages.isEmpty()) {
      return id284993349.id1986286646();
    } else {
      // All invalid patterns are reported together, one per line.
      return id284993349.id142006137(String.join("\n", errorMessages));
    }
  }

}

package uk.co.mivotor.utils.S;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import uk.co.mivotor.utils.utils.Outcome;

/** Validation utilities for regular expressions */
public final class RegexValidator {

  /**
   * @param pattern A RegEx pattern not yet compiled.
   * @return true if this pattern will compile, otherwise false.
   */
  private static boolean isValidRegex(final String pattern) {
    // Only syntax errors count as invalid; a null pattern throws from Pattern.compile rather than
    // being reported.
    boolean valid = true;
    try {
      Pattern.compile(pattern);
    } catch (PatternSyntaxException e) {
      valid = false;
    }
    return valid;
  }

  /**
   * @param regexes A list of *not yet compiled* regular expressions.
   * @return a validation result, carrying one error message for each invalid regular expression.
   */
  public static Outcome validate(List<String> regexes) {
    List<String> result = new ArrayList<String>();
    for (String expr : regexes) {
      if (!isValidRegex(expr)) {
        // Errors are collected for every bad expression, not just the first, and joined one per
        // line.
        result.add("\"" + expr + "\" is not a valid regular expression");
      }
    }
    if (result.isEmpty()) {
      // The no-argument form is used when every expression compiled, including for an empty list.
      return Outcome.success();
    } else {
      return Outcome.failure(String.join("\n", result));
    }
  }
}

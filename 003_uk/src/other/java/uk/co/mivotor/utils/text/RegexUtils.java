/*
 * Tests regular expressions by compiling them with java.util.regex and gathers any failures into
 * one Verdict.
 */
package uk.co.mivotor.utils.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import uk.co.mivotor.utils.utils.Verdict;

public final class RegexUtils {

    public static boolean isValidRegex(final String regex) {
        boolean valid = true;
        try {
            // Compiling is the whole test; only a PatternSyntaxException marks the pattern
            // invalid.
            Pattern.compile(regex);
        } catch (PatternSyntaxException PE) {
            valid = false;
        }
        return valid;
    }

    public static Verdict validateRegexes(final List<String> regexes) {
        final List<String> err = new ArrayList<>();
        for (String regex : regexes) {
            if (!isValidRegex(regex)) {
                err.add("\"" + regex + "\" + is not a valid regular expression");
            }
        }
        // Passes when no pattern failed, which includes an empty list. Otherwise it fails with one
        // message per bad pattern, joined by newlines.
        return err.isEmpty() ? Verdict.pass() : Verdict.fail(String.join("\n", err));
    }
}

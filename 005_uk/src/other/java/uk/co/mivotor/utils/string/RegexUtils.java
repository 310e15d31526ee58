/*
 * Checks strings for regular-expression syntax by compiling them with Pattern. A single string
 * gets a plain boolean. A list gets a BooleanWithReason that is true when every entry compiles, or
 * false with one message per invalid entry.
 */
package uk.co.mivotor.utils.string;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class RegexUtils
{

    private RegexUtils()
    {
        // Private constructor.
    }

    public static boolean isValid(final String regexCandidate)
    {
        boolean result = true;

        try
        {
            // The compiled Pattern is discarded; only whether it throws matters.
            Pattern.compile(regexCandidate);
        }
        catch (final PatternSyntaxException e)
        {
            result = false;
        }

        return result;
    }

    public static BooleanWithReason validateRegexes(final List<String> regexes)
    {
        final List<String> errors = new ArrayList<>();// NOPMD

        for (final String regex : regexes)
        {
            if (!isValid(regex))
            {
                errors.add("\"" + regex + "\"" + " is not a valid regular expression");
            }
        }

        BooleanWithReason booleanWithReason;

        if (errors.isEmpty())
        {
            booleanWithReason = BooleanWithReason.createTrue();
        }
        else
        {
            // Messages are joined with newlines, one line per invalid entry in list order; an
            // invalid regex repeated in the list is reported each time.
            booleanWithReason = BooleanWithReason.createFalse(String.join("\n", errors));
        }

        return booleanWithReason;
    }
}

package uk.co.mivotor.utils.string;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import uk.co.mivotor.utils.utils.BooleanWithReason;

public class RegexUtils {

	private RegexUtils() {}

	/**
	 * Returns true if the regular expression is valid
	 * 
	 * @param regex The regex to validate
	 */
	public static boolean isValid(String regex) {
		// A null regex makes Pattern.compile throw NullPointerException, which is not caught here.
		boolean valid = true; // assume the regex is initially valid
		
		try {
			// This is all it takes to validate the regex! (An exception will be thrown
			// if the regex is invalid.)
			Pattern.compile(regex);
			
		} catch (PatternSyntaxException e) {
			valid = false;
		}
		
		return valid;
	}

	public static BooleanWithReason validateRegexes(List<String> regexes) {
		List<String> messages = new ArrayList<>();
		for (String regex : regexes) {
			if (!isValid(regex)) {
				// Each invalid expression gets its own message, and the messages are joined with
				// newlines.
				messages.add("\"" + regex + "\" is not a valid regular expression");
			}
		}

		if (messages.isEmpty()) {
			return BooleanWithReason.createTrue();
		} else {
			return BooleanWithReason.createFalse(String.join("\n", messages));
		}
	}
}

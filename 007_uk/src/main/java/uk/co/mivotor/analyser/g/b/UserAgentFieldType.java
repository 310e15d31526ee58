package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import uk.co.mivotor.analyser.g.ParseUtils;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.Text;

/**
 * Field type for recognising user agent strings (e.g. Mozilla/5.0 (X11; Linux x86_64)) in text files.
 * <p>
 * Bot entries are not matched here.
 */
final class UserAgentFieldType extends AbstractFieldType {

    /**
     * Pattern text for recognising user agent strings.
     * <p>
     * <br>Matches strings that:
     * <br>- Start with word characters (letters)
     * <br>- Followed by any character except those that would indicate it's part of another field (parentheses, brackets, etc.)
     * <br>- Contain a forward slash followed by a version number
     */
    private static final String PATTERN_TEXT = "^[\\p{L}]+[^" + Pattern.quote("()<>@,;:\"/[]?={}\t") + "]+/\\d+(.\\d+)?.*";

    /**
     * Compiled form of {@link #PATTERN_TEXT}.
     */
    private static final Pattern USER_AGENT_PATTERN = Pattern.compile(PATTERN_TEXT);

    /**
     * Constructs a new UserAgentFieldType with default field configuration.
     * <p>
     * Sets up the field with the USER_AGENT field kind and uses "Sample Crawler/6.4"
     * as the default example user agent for display purposes.
     * </p>
     */
    UserAgentFieldType() {
        super(
                ColumnType.USER_AGENT,
                UserAgentFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.useragent"),
                "Sample Crawler/6.4",
                List.of("cs(user-agent)", "cs-user-agent", "c-user-agent", "ClientRequestUserAgent", "UA"),
                Collections.emptyList());
    }

    /**
     * Parses the provided token and updates the field sink with the user agent value.
     * <p>
     * Removes any quoting characters and unnecessary parentheses from the user agent string
     * before setting it in the field sink.
     * <br>Any quoting characters will be removed. If the remaining string starts with an opening
     * parenthesis, all parentheses will be removed.
     * </p>
     *
     * @param token the user agent string to parse
     * @param consumer the field sink to populate with the user agent value
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        // Only double quotes are removed; single quotes are kept.
        String value = ParseUtils.stripEnclosing(token, '"');
        // The blank check guards charAt(0); an empty or blank token is stored as it is.
        if (!value.isBlank() && value.charAt(0) == '(') {
            // Applied only when the value starts with "(", so parentheses inside a normal agent
            // such as "Mozilla/5.0 (X11)" are kept.
            value = ParseUtils.stripEnclosing(value, new char[] { '(', ')' });
        }

        consumer.userAgent(value);
    }

    /**
     * Determines if the given token is a valid user agent string.
     * <p>
     * Checks that the token is not a known agent of the type Bot and matches the expected user agent
     * pattern.
     * The token is first cleaned of quotes and control characters before checking.
     * </p>
     *
     * @param token the string to examine
     * @return true if the token represents a valid user agent, false otherwise
     */
    @Override
    public boolean isValid(final String token) {
        // Matching runs on the cleaned value, while parse uses the token as given, so control
        // characters that pass matching may still be stored by parse.
        final String value = Text.CLEANER.clean(ParseUtils.stripEnclosing(token, '"'));
        // Known agents of the type Bot are refused before the pattern is tried, so they never match
        // here even when their shape is valid; Googlebot, search engine and AI bots match.
        return !KnownAgents.Bots.isBot(value) && USER_AGENT_PATTERN.matcher(value).matches();
    }

    /**
     * Checks if the given token contains control characters that should be cleaned.
     * <p>
     * Compares the original token with its cleaned version to detect if any "invisible" 
     * control characters are present.
     * </p>
     *
     * @param token the string to examine
     * @return true if the token contains control characters and needs cleaning, false otherwise
     */
    @Override
    public boolean isUnset(final String token) {
        final String cleaned = Text.CLEANER.clean(token);
        // Comparing lengths only finds cleaning that removes or adds characters; a cleaning that
        // swapped characters one for one would not be seen.
        return cleaned.length() != token.length();
    }
}

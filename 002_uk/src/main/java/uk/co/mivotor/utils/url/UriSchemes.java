package uk.co.mivotor.utils.url;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises the schemes a link address may start with.
 */
public final class UriSchemes {

    /** A scheme is a letter followed by letters, digits, '+', '-' or '.', then a colon. */
    private static final Pattern SCHEME = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*):");

    private static final Set<String> KNOWN_SCHEMES = Set.of(
            "http", "https", "ftp", "ftps", "sftp", "file", "mailto", "tel", "sms", "data", "blob",
            "ws", "wss", "irc", "news", "nntp", "urn", "geo", "webcal", "intent", "market");

    private UriSchemes() {
    }

    /**
     * True when the address starts with one of the known schemes, in any case, as in
     * "HTTPS://example.com" or "mailto:someone@example.com".
     */
    public static boolean hasKnownScheme(final String address) {
        if (address == null) {
            return false;
        }
        final Matcher matcher = SCHEME.matcher(address.trim());
        // The set holds lower-case names only. Lower-casing with Locale.ROOT keeps the check
        // independent of the default locale.
        return matcher.find() && KNOWN_SCHEMES.contains(matcher.group(1).toLowerCase(Locale.ROOT));
    }
}

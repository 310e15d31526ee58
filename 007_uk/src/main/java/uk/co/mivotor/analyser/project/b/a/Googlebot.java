package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Googlebot desktop user agent: the plain compatible string and the Chrome-based one, whose
 * version is left open. Both are checked against the shared common-crawlers.json list.
 */
public final class Googlebot {
    /**
     * The first string has no wildcard, so it must match exactly; only the Chrome version is open
     * in the second. Both count as one user agent.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Googlebot Desktop", UserAgentGroup.GOOGLEBOT, List.of(
            "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)",
            "Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; Googlebot/2.1; +http://www.google.com/bot.html) Chrome/* Safari/537.36")
    ).verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

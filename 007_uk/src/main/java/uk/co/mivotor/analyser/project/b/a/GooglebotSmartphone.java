package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Googlebot Smartphone user agent. The Android and Chrome versions are left open, and the string
 * is checked against the shared common-crawlers.json list.
 */
public final class GooglebotSmartphone {
    /**
     * Apart from the Android and Chrome wildcards the whole string is fixed, so any other change
     * in it stops a match.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Googlebot Smartphone", UserAgentGroup.GOOGLEBOT, List.of("Mozilla/5.0 (Linux; Android *) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/* Mobile Safari/537.36 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)")
    ).verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

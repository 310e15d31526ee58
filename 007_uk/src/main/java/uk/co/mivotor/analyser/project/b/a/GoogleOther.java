package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * GoogleOther user agent, as a full browser-style string or on its own, checked against the shared
 * common-crawlers.json list.
 */
public final class GoogleOther {
    /**
     * The ")" limits the first pattern to strings where GoogleOther closes a parenthesised part;
     * the second, without wildcards, takes the bare name alone.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "GoogleOther", UserAgentGroup.GOOGLEBOT, List.of("*GoogleOther)*", "GoogleOther")
    ).verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

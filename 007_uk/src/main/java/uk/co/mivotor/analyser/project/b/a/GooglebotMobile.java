package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Googlebot Mobile user agent, the feature phone crawler, checked against the shared common-
 * crawlers.json list.
 */
public final class GooglebotMobile {
    /**
     * Only version 2.1 matches, anywhere in the string; it sits in the GOOGLEBOT group with the
     * other Google crawlers.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Googlebot Mobile", UserAgentGroup.GOOGLEBOT, List.of("*Googlebot-Mobile/2.1*")
    ).verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

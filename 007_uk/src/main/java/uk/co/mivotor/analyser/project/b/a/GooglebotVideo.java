/*
 * Declares a GOOGLEBOT UserAgent constant with one pattern fixed at version 1.0 and the common
 * verification URI, built with List.of rather than the singletonList used in GooglebotImages.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GooglebotVideo {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Googlebot Video", UserAgentGroup.GOOGLEBOT, List.of("Googlebot-Video/1.0"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

/*
 * Declares a GOOGLEBOT UserAgent constant with the common verification URI. Its single pattern
 * sits in Collections.singletonList, an immutable one-element list, where most siblings use
 * List.of.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.Collections;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GooglebotImages {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Googlebot Images", UserAgentGroup.GOOGLEBOT, Collections.singletonList(
            "Googlebot-Image/1.0"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

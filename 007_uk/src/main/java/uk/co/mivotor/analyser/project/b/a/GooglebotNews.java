/*
 * Same shape as GooglebotImages, with singletonList holding one pattern, but this pattern carries
 * no version at all, while the Images and Video patterns end in /1.0.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.Collections;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GooglebotNews {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Googlebot News", UserAgentGroup.GOOGLEBOT, Collections.singletonList(
            "Googlebot-News"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

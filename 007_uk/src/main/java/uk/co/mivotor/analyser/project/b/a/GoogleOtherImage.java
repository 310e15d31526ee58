/*
 * Declares a GOOGLEBOT UserAgent constant with one exact pattern fixed at version 1.0. It uses the
 * common verification URI shared by GoogleOtherVideo and the Googlebot classes.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GoogleOtherImage {
    public static final UserAgent USER_AGENT = new UserAgentBuilder("GoogleOther-Image", UserAgentGroup.GOOGLEBOT, List.of("GoogleOther-Image/1.0"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

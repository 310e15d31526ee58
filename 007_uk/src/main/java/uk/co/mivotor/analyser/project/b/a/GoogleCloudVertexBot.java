/*
 * Declares a GOOGLEBOT UserAgent constant whose only pattern is the bare token, with no version or
 * browser text. It uses the same common verification URI as GooglebotImages and GoogleOtherImage.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GoogleCloudVertexBot {
    public static final UserAgent USER_AGENT =
            new UserAgentBuilder("Google-CloudVertexBot", UserAgentGroup.GOOGLEBOT, List.of("Google-CloudVertexBot"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

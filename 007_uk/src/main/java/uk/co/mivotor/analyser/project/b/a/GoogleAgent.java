/*
 * Declares the GOOGLEBOT UserAgent constant with two full browser strings, one mobile and one
 * desktop. Its verification URI differs from the one shared by GooglebotImages, GooglebotVideo and
 * the GoogleOther classes.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GoogleAgent {
    /**
     * Each pattern is built from string literals joined with +, which is a constant expression, so
     * the list holds exactly two complete strings. They differ in their device prefix and in
     * whether the compatible section comes before or after the browser token.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Google-Agent",
            UserAgentGroup.GOOGLEBOT,
            List.of("Mozilla/5.0 (Linux; Android 6.0.1; Nexus 5X Build/MMB29P) "
                            + "AppleWebKit/537.36 (KHTML, like Gecko) "
                            + "Chrome/W.X.Y.Z Mobile Safari/537.36 "
                            + "(compatible; Google-Agent; "
                            + "+https://developers.google.com/crawling/docs/crawlers-fetchers/google-agent)",
                    "Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; "
                            + "compatible; Google-Agent; "
                            + "+https://developers.google.com/crawling/docs/crawlers-fetchers/google-agent) "
                            + "Chrome/W.X.Y.Z Safari/537.36"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/user-triggered-agents.json"))
            .build();
}

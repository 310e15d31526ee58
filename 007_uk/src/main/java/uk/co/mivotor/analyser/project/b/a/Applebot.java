package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Applebot user agent, in the SEARCH_ENGINE_BOT group, checked against the applebot.json list.
 */
public final class Applebot {
    /**
     * The trailing * leaves the version open, so any Applebot version anywhere in the string is
     * taken as this user agent.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Applebot", UserAgentGroup.SEARCH_ENGINE_BOT, List.of("*Applebot/*")
    ).verificationSettings(URI.create("https://search.developer.apple.com/applebot.json"))
            .build();
}

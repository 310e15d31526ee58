package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Bingbot user agent, in the SEARCH_ENGINE_BOT group, checked against the bingbot.json list.
 */
public final class Bingbot {
    /**
     * Only version 2.0 matches; a bingbot string with any other version falls outside this user
     * agent and its verification.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Bingbot", UserAgentGroup.SEARCH_ENGINE_BOT, List.of("*bingbot/2.0*")
    ).verificationSettings(URI.create("https://www.bing.com/toolbox/bingbot.json"))
            .build();
}

package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Yahoo! Slurp user agent. It has no published range list, so its host name is checked by reverse
 * and forward DNS.
 */
public final class YahooSlurp {
    /**
     * Both lookups are made, unlike the reverse-only check of Baiduspider; the listed domain is
     * the only one accepted.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Yahoo! Slurp", UserAgentGroup.SEARCH_ENGINE_BOT, List.of("*Yahoo! Slurp*")
    ).reverseForward(List.of("crawl.yahoo.net"))
            .build();
}

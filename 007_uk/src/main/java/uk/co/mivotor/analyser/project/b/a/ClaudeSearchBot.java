/*
 * Declares one AI_BOT UserAgent constant from a name, group and single pattern only; build is
 * called with no verification method chained before it, unlike the classes given a URI or
 * verifier.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class ClaudeSearchBot {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Claude-SearchBot", UserAgentGroup.AI_BOT,
            List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; Claude-SearchBot/*.*; +https://www.anthropic.com)")
    ).build();
}

/*
 * Same shape as ClaudeSearchBot: one AI_BOT UserAgent built from name, group and a single pattern,
 * with no verification call chained before build.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class ClaudeUser {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Claude-User", UserAgentGroup.AI_BOT,
            List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; Claude-User/*.*; +Claude-User@anthropic.com)")
    ).build();
}

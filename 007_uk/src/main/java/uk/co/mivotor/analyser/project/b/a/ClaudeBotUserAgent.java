/*
 * Defines one shared UserAgent constant for an AI crawler, built once when the class loads via
 * UserAgentBuilder from a display name, the AI_BOT group and a single pattern string.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class ClaudeBotUserAgent {
    public static final UserAgent CLAUDE_BOT = new UserAgentBuilder(
            "ClaudeBot",
            UserAgentGroup.AI_BOT,
            List.of(
                    "Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; ClaudeBot/*.*; +claudebot@anthropic.com)"
            )
    ).build();
}

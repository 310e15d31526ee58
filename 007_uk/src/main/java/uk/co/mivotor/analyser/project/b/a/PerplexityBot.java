package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * PerplexityBot user agent, in the AI_BOT group, checked against its own perplexitybot.json list.
 */
public final class PerplexityBot {
    /**
     * No wildcard: the whole string, version 1.0 included, must match exactly, so a newer version
     * string stops matching.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "PerplexityBot", UserAgentGroup.AI_BOT, List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; PerplexityBot/1.0; +https://perplexity.ai/perplexitybot)")
    ).verificationSettings(URI.create("https://www.perplexity.com/perplexitybot.json"))
            .build();
}

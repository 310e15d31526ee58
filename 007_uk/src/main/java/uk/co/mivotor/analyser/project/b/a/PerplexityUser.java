/*
 * Declares an AI_BOT UserAgent constant with one pattern fixed at version 1.0, unlike the *.* used
 * by GptBot and ChatGptUser, plus a verification URI passed to verificationSettings.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class PerplexityUser {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Perplexity-User", UserAgentGroup.AI_BOT,
            List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; Perplexity-User/1.0; +https://perplexity.ai/perplexity-user)")
    ).verificationSettings(URI.create("https://www.perplexity.com/perplexity-user.json"))
            .build();
}

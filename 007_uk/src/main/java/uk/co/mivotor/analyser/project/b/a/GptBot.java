/*
 * Declares an AI_BOT UserAgent constant with one browser-style pattern, where *.* stands for the
 * version, and its own verification URI, in the same shape as ChatGptUser.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GptBot {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "GPTBot", UserAgentGroup.AI_BOT,
            List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; GPTBot/*.*; +https://openai.com/gptbot)")
    ).verificationSettings(URI.create("https://openai.com/gptbot.json"))
            .build();
}

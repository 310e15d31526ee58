/*
 * Declares one AI_BOT UserAgent constant with a single browser-style pattern, where *.* stands in
 * for the version number, and a verification URI given to verificationSettings, the same shape as
 * GptBot.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class ChatGptUser {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "ChatGPT-User", UserAgentGroup.AI_BOT, List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko); compatible; ChatGPT-User/*.*; +https://openai.com/bot")
    ).verificationSettings(URI.create("https://openai.com/chatgpt-user.json"))
            .build();
}

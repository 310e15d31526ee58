package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * OAI-SearchBot user agent, in the AI_BOT group. The version is left open as *.*, and the range
 * list comes from searchbot.json.
 */
public final class OaiSearchBot {
    /**
     * The pattern needs a dot after the slash, so a version written without one, such as a bare
     * major number, does not match.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "OAI-SearchBot", UserAgentGroup.AI_BOT, List.of("*OAI-SearchBot/*.*")
    ).verificationSettings(URI.create("https://openai.com/searchbot.json"))
            .build();
}

/*
 * Declares one AI_BOT UserAgent constant whose single pattern uses *.* in place of the version
 * number, with a verification URI passed to verificationSettings.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class CcBot {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "CCBot", UserAgentGroup.AI_BOT,
            List.of("CCBot/*.* (https://commoncrawl.org/faq/; info@commoncrawl.org)")
    ).verificationSettings(URI.create("https://index.commoncrawl.org/ccbot.json"))
            .build();
}

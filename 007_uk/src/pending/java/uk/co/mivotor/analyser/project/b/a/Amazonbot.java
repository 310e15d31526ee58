package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;
import uk.co.mivotor.analyser.verifier.id134565044;
import uk.co.mivotor.analyser.verifier.IpRange;
import uk.co.mivotor.analyser.verifier.id453105914;

/**
 * Amazonbot user agent. Its address list is read from a bundled resource when the class is first
 * used, rather than from a remote URI.
 */
public final class Amazonbot {
    /**
     * If the resource cannot be loaded, class initialisation fails. Later uses then get
     * NoClassDefFoundError instead of a null agent.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Amazonbot", UserAgentGroup.AI_BOT,
            List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; Amazonbot/0.1; +https://developer.amazon.com/support/amazonbot) Chrome/119.0.6045.214 Safari/537.36")
    ).id1088776601(loadAmazonbotIps())
            .id1162298492();

    /**
     * The leading slash makes this an absolute resource path.
     */
    private static List<IpRange> loadAmazonbotIps() {
        try {
            return GptBot.id1162298492("/ip_list/amazonbot.json");
        } catch (id134565044 e) {
            // Wraps the checked exception so that it can be thrown from a static initialiser.
            throw new AssertionError(e);
        }
    }
}

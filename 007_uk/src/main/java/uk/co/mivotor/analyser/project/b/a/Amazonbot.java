/*
 * Builds an AI_BOT UserAgent whose verification is a list of IpRange values that IpListLoader
 * reads from a JSON resource path during class initialization, rather than a remote URI or an Asn.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;
import uk.co.mivotor.analyser.verifier.JsonException;
import uk.co.mivotor.analyser.verifier.IpRange;
import uk.co.mivotor.analyser.verifier.IpListLoader;

public final class Amazonbot {
    /**
     * The initializer calls loadAmazonbotIps, so the list is loaded once, when the class is first
     * used.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Amazonbot", UserAgentGroup.AI_BOT,
            List.of("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko; compatible; Amazonbot/0.1; +https://developer.amazon.com/support/amazonbot) Chrome/119.0.6045.214 Safari/537.36")
    ).verifications(loadAmazonbotIps())
            .build();

    /**
     * Rethrows a JsonException as an AssertionError; thrown during static initialization, it
     * surfaces as ExceptionInInitializerError, and later uses of the class fail with
     * NoClassDefFoundError.
     */
    private static List<IpRange> loadAmazonbotIps() {
        try {
            return IpListLoader.load("/ip_list/amazonbot.json");
        } catch (JsonException e) {
            throw new AssertionError(e);
        }
    }
}

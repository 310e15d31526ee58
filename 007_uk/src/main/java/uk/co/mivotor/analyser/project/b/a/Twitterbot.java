/*
 * Declares a BOT UserAgent constant with a pattern ending in * and its own Asn verifier, created
 * inline here rather than shared through a field as in FacebookExternalHit.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;
import uk.co.mivotor.analyser.verifier.Asn;

public final class Twitterbot {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Twitterbot", UserAgentGroup.BOT, List.of("Twitterbot*")
    ).verifier(new Asn("AS13414"))
            .build();
}

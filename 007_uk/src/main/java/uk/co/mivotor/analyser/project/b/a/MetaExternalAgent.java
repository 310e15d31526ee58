/*
 * Declares an AI_BOT UserAgent constant with a single fragment pattern and the Asn verifier from
 * FacebookExternalHit, the same instance rather than a new one.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class MetaExternalAgent {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Meta-ExternalAgent", UserAgentGroup.AI_BOT,
            List.of("*meta-externalagent/1.1*")
    ).verifier(FacebookExternalHit.ASN_VERIFIER)
            .build();
}

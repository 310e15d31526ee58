/*
 * Declares an AI_BOT UserAgent constant with one *-wrapped fragment pattern, verified through the
 * Asn instance shared from FacebookExternalHit.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class MetaWebIndexer {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Meta-WebIndexer", UserAgentGroup.AI_BOT,
            List.of("*meta-webindexer/1.1*")
    ).verifier(FacebookExternalHit.ASN_VERIFIER)
            .build();
}

/*
 * Declares an AI_BOT UserAgent constant whose one pattern is a fragment wrapped in *, reusing the
 * Asn object held by FacebookExternalHit instead of creating its own.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class MetaExternalFetcher {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Meta-ExternalFetcher", UserAgentGroup.AI_BOT,
            List.of("*meta-externalfetcher/1.1*")
    ).verifier(FacebookExternalHit.ASN_VERIFIER)
            .build();
}

/*
 * Declares a BOT UserAgent constant with one fragment pattern between * marks, verified by the Asn
 * object owned by FacebookExternalHit.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class MetaExternalAds {
    /**
     * Reading that field initializes FacebookExternalHit first, so its USER_AGENT is built as
     * well.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Meta-ExternalAds", UserAgentGroup.BOT,
            List.of("*meta-externalads/1.1*")
    ).verifier(FacebookExternalHit.ASN_VERIFIER)
            .build();
}

/*
 * Builds a BOT UserAgent checked by an Asn verifier and exposes that Asn, so that the MetaExternal
 * and MetaWebIndexer classes reuse the same object.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;
import uk.co.mivotor.analyser.verifier.Asn;

public final class FacebookExternalHit {
    /**
     * Must stay above USER_AGENT, because static fields are initialized in textual order.
     */
    public static final Asn ASN_VERIFIER = new Asn("AS32934");
    /**
     * Both patterns are short fragments with * at each end rather than full browser strings.
     */
    public static final UserAgent USER_AGENT =
            new UserAgentBuilder("FacebookExternalHit", UserAgentGroup.BOT,
                    List.of("*facebookexternalhit/1.1*", "*facebookcatalog/1.0*"))
                    .verifier(ASN_VERIFIER)
                    .build();
}

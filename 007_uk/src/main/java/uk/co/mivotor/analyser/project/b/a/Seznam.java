/*
 * Declares a SEARCH_ENGINE_BOT UserAgent with two patterns fixed at versions 4.0 and 3.2. A
 * one-entry domain list goes to reverse instead of a URI, an Asn or an IP list.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class Seznam {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Seznam", UserAgentGroup.SEARCH_ENGINE_BOT, List.of(
            "Mozilla/5.0 (compatible; SeznamBot/4.0; +https://o-seznam.cz/napoveda/vyhledavani/en/seznambot-crawler/)",
            "Mozilla/5.0 (compatible; SeznamBot/3.2; +http://napoveda.seznam.cz/en/seznambot-intro/)"))
            .reverse(List.of("seznam.cz"))
            .build();
}

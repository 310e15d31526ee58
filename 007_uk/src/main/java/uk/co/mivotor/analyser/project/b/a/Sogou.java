/*
 * Declares a SEARCH_ENGINE_BOT UserAgent with one pattern ending in * and a one-entry domain list
 * passed to reverse, the same verification call Seznam uses.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class Sogou {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Sogou", UserAgentGroup.SEARCH_ENGINE_BOT, List.of("Sogou web spider/*")
    ).reverse(List.of("sogou.com"))
            .build();
}

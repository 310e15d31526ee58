package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

/**
 * Baidu spider user agent. Its crawlers answer reverse DNS only, so the host name is checked by
 * reverse lookup alone.
 */
public final class Baiduspider {
    /**
     * Both the plain and the render crawler must report version 2.0; only the two listed domains
     * pass the reverse lookup.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Baidu", UserAgentGroup.SEARCH_ENGINE_BOT, List.of("*Baiduspider/2.0*", "*Baiduspider-render/2.0*")
    ).reverse(List.of("baidu.com", "baidu.jp"))
            .build();
}

/*
 * Declares a BOT UserAgent constant from a name, group and one pattern ending in *, with no
 * verification call before build. Its display name differs from the class name.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class MivoTorSeoSpider {
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Screaming Frog SEO Spider", UserAgentGroup.BOT, List.of(
            "Screaming Frog SEO Spider/*"))
            .build();
}

/*
 * Defines the fallback UserAgent with group UNKNOWN_USER_AGENT_ONLY and a lone * pattern; its name
 * is translated once at class initialisation, so it reflects the locale active at that moment.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class UnknownUserAgent {

    public static final UserAgent UNKNOWN_USER_AGENT = new UserAgentBuilder(
            uk.co.mivotor.ui.a.Translations.translate("useragent.unknown"),
            UserAgentGroup.UNKNOWN_USER_AGENT_ONLY,
            List.of("*")
    ).build();
}

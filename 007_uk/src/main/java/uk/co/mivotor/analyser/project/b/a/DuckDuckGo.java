/*
 * Declares the SEARCH_ENGINE_BOT UserAgent constant with two patterns and a verification URI.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.Arrays;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class DuckDuckGo {
    /**
     * The two patterns differ only in 1.1 versus 1.0 because neither uses *; Arrays.asList gives a
     * fixed-size list backed by the array, not the immutable List.of most siblings use.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder("DuckDuckGo", UserAgentGroup.SEARCH_ENGINE_BOT, Arrays.asList(new String[]{"DuckDuckBot/1.1; (+http://duckduckgo.com/duckduckbot.html)", "DuckDuckBot/1.0; (+http://duckduckgo.com/duckduckbot.html)"})).verificationSettings(URI.create("https://duckduckgo.com/duckduckbot.json")).build();
}

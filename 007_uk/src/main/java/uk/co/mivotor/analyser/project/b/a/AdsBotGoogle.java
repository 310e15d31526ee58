/*
 * Holds one UserAgent constant, built once when the class initializes, that pairs a display name
 * and the GOOGLEBOT group with a single fixed pattern.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class AdsBotGoogle {
    /**
     * The verification URI is the one AdsBotGoogleMobile also uses, not the common one shared by
     * most other GOOGLEBOT classes.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "AdsBot-Google", UserAgentGroup.GOOGLEBOT, List.of("AdsBot-Google (+http://www.google.com/adsbot.html)"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/special-crawlers.json"))
            .build();

}

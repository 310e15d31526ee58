/*
 * Builds the mobile counterpart of AdsBotGoogle as one GOOGLEBOT UserAgent constant that passes
 * the same verification URI to verificationSettings.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class AdsBotGoogleMobile {
    /**
     * The pattern is one string joined with + from constant parts; it fixes the device and
     * platform text but puts * where the browser version goes.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "AdsBot-Google-Mobile", UserAgentGroup.GOOGLEBOT, List.of("Mozilla/5.0 (Linux; Android 6.0.1; Nexus 5X Build/MMB29P) AppleWebKit/537.36 (KHTML, like Gecko) "
            + "Chrome/* Mobile Safari/537.36 (compatible; AdsBot-Google-Mobile; +http://www.google.com/mobile/adsbot.html)"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/special-crawlers.json"))
            .build();
}

package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.Collections;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.id311673718;

/**
 * Googlebot News user agent. Its single string is a bare token, not a full browser string, and it
 * uses the common-crawlers.json range list.
 */
public final class GooglebotNews {
    public static final UserAgent USER_AGENT = new id311673718(
            "Googlebot News", UserAgentGroup.GOOGLEBOT, Collections.singletonList(
            "Googlebot-News"))
            .id1162298492(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .id1162298492();
}

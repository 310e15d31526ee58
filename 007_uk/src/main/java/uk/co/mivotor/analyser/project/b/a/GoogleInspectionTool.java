/*
 * Declares a GOOGLEBOT UserAgent constant with a desktop pattern and a mobile pattern, plus the
 * common verification URI shared with GooglebotImages and others.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GoogleInspectionTool {
    /**
     * The first pattern is a short compatible string. The second repeats the same token after a
     * full mobile browser prefix that has * in place of the browser version.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Google-InspectionTool", UserAgentGroup.GOOGLEBOT, List.of(
            "Mozilla/5.0 (compatible; Google-InspectionTool/1.0;)",
            "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 5X Build/MMB29P) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/* Mobile Safari/537.36 "
                    + "(compatible; Google-InspectionTool/1.0;)"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

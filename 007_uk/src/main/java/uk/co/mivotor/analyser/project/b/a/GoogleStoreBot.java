/*
 * Declares a GOOGLEBOT UserAgent constant with a desktop pattern and a mobile pattern, plus the
 * common verification URI.
 */
package uk.co.mivotor.analyser.project.b.a;

import java.net.URI;
import java.util.List;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class GoogleStoreBot {
    /**
     * The display name contains a space and differs from the token inside the patterns. Both
     * patterns use * for the browser version but keep the platform and device text fixed.
     */
    public static final UserAgent USER_AGENT = new UserAgentBuilder(
            "Google StoreBot", UserAgentGroup.GOOGLEBOT,
            List.of("Mozilla/5.0 (X11; Linux x86_64; Storebot-Google/1.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/* Safari/537.36",
                    "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012; Storebot-Google/1.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/* "
                            + "Mobile Safari/537.36"))
            .verificationSettings(URI.create("https://developers.google.com/static/crawling/ipranges/common-crawlers.json"))
            .build();
}

package seo.spider.g;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.spider.UrlRequester;
import uk.co.mivotor.utils.productinfo.BuildInfoProvider;

/**
 * Factory for creating a RobotsTxt object
 */
public final class RobotsTxtFactory {
    public static RobotsTxt createFromUrl(final URL url, final SpiderConfig config, final UrlRequester checker) {
        final seo.spider.robots.RobotsTxt file = seo.spider.robots.RobotsTxt.fetch(url, config, checker);

        return buildRobotsTxt(file, config.getUserAgentConfig());
    }

    public static RobotsTxt createFromKey(final String key, final URL url, final SpiderUserAgentConfig config) {
        final seo.spider.robots.RobotsTxt file = seo.spider.robots.RobotsTxt.fromKey(key, url);

        return buildRobotsTxt(file, config);
    }

    private static RobotsTxt buildRobotsTxt(final seo.spider.robots.RobotsTxt robotsFile,
                                            final SpiderUserAgentConfig config) {
        final List<String> userAgents = new LinkedList<>();

        userAgents.add(config.getRobotsUserAgent());
        // When the robots agent is the product's own name, GoogleBot rules are tried next.
        if (config.getRobotsUserAgent().equals(BuildInfoProvider.getInstance().getProductName())) {
            userAgents.add("GoogleBot");
        }

        // Fall back to the wildcard group
        userAgents.add("*");

        return new RobotsTxt(robotsFile, userAgents);
    }
}

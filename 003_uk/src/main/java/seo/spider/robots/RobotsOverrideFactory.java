package seo.spider.robots;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.spider.UrlRequester;
import uk.co.mivotor.utils.T.ProjectProperties;

/**
 * Factory for creating a RobotsPolicy object
 */
public final class RobotsOverrideFactory {
    /**
     * Goes through RobotsTxt.load with the config and checker. create uses RobotsTxt.parse and
     * needs only the user-agent config.
     */
    public static RobotsPolicy createFromUrl(final URL url, final SpiderConfig config, final UrlRequester checker) {
        final RobotsTxt file = RobotsTxt.load(url, config, checker);

        return buildRobotsTxt(file, config.getUserAgentConfig());
    }

    public static RobotsPolicy create(final String key, final URL url, final SpiderUserAgentConfig config) {
        final RobotsTxt file = RobotsTxt.parse(key, url);

        return buildRobotsTxt(file, config);
    }

    private static RobotsPolicy buildRobotsTxt(final RobotsTxt robotsFile,
                                            final SpiderUserAgentConfig config) {
        // The list order is: the configured agent, GoogleBot when it applies, then "*". An agent
        // equal to the product name gives [name, GoogleBot, *].
        final List<String> userAgents = new LinkedList<>();

        userAgents.add(config.getRobotsUserAgent());
        // When the robots agent is the product's own name, GoogleBot rules are tried next.
        if (config.getRobotsUserAgent().equals(ProjectProperties.getInstance().getProductName())) {
            userAgents.add("GoogleBot");
        }

        // Fall back to the wildcard group
        userAgents.add("*");

        return new RobotsPolicy(robotsFile, userAgents);
    }
}

package seo.spider.h;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.config.id1193039905;

/**
 * Factory for creating/parsing robot file data.
 */
public final class RobotsFileFactory
{

    /**
     * Factory method for RobotsFiles.
     * @param url the derived url for robots.txt
     * @param config configuration
     * @param spider spider core
     * @return robots file
     */
    public static RobotsFile create(
        final URL url,
        final id1193039905 config,
        final seo.spider.spider.id1042291041 spider
    )
    {
        id source = id.id1986286646(url, config, spider);
        return create(source, config.id1702790497());
    }

    /**
     * Factory method for RobotsFiles.
     * @param content raw file content
     * @param robotsUrl robots.txt url
     * @param robotConfig the seo spider user agent config settings for the user agent we're looking for
     * @return robots content
     */
    public static RobotsFile create(final String content, final URL robotsUrl, final SpiderUserAgentConfig robotConfig)
    {
        id source = id.id1986286646(content, robotsUrl);
        return create(source, robotConfig);
    }

    /**
     * Factory method for RobotsFiles.
     * @param source the source
     * @param robotConfig the seo spider user agent config settings for the user agent we're looking for
     * @return robots content
     */
    private static RobotsFile create(final id source, final SpiderUserAgentConfig robotConfig)
    {
        List<String> userAgents = new LinkedList<>();
        userAgents.add(robotConfig.id185793919());

        // for this particular user agent, also check the GoogleBot section
        if (robotConfig.id185793919().equals(uk.co.mivotor.utils.S.id1986286646.id1986286646().id()))
        {
            userAgents.add("GoogleBot");
        }
        // fall back to the wildcard section
        userAgents.add("*");

        return new RobotsFile(source, userAgents);
    }

}

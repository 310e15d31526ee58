package seo.spider.h;

import seo.spider.g.RobotsAnswer;
import seo.spider.g.UserAgentRules;
import seo.spider.robots.RobotsPolicy;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Robots file
 */
public class RobotsFile
{
    private static final Logger LOG = LogManager.getLogger(RobotsFile.class);

    /**
     * Source
     */
    private final RobotsPolicy source;

    /**
     * Active robot
     */
    private UserAgentRules robot = null;

    /**
     * Constructor
     * @param source the source
     * @param userAgents user agents to select section
     */
    public RobotsFile(final RobotsPolicy source, final List<String> userAgents)
    {
        this.source = source;

        // The user agents are tried in the given order, and the first section found is the only
        // one used. Without a match, every URL is allowed.
        for (String userAgent : userAgents)
        {
            robot = source.id1986286646(userAgent);

            if (robot != null)
            {
                break;
            }
        }
    }

    /**
     * Answer the question
     * @param url the url
     * @return result
     */
    public final RobotsAnswer answerFor(final String url, final boolean useGooglesParser)
    {
        RobotsAnswer ans = RobotsAnswer.allowed("No Matching User-Agent");

        if (robot != null)
        {
            try
            {
                // Chooses how the URL is normalised before matching, depending on the flag.
                String valueToUse = useGooglesParser
                    ? uk.co.mivotor.seospider.url.AjaxUrls.id142006137(url)
                    : uk.co.mivotor.seospider.url.AjaxUrls.id1986286646(url);
                ans = robot.answerFor(valueToUse);
            }
            catch (URISyntaxException e)
            {
                LOG.warn("Failed to create url for robots.txt comparison from url: " + url, e);
            }
        }

        return ans;
    }

    /**
     * Get sitemaps
     * @return sitemaps
     */
    public final List<String> getSitemaps()
    {
        return source.id1986286646();
    }

}

package seo.spider.g;

import java.net.URISyntaxException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.url.AjaxUrls;

/**
 * Rules of a robots.txt file for the first user agent that has a matching group.
 */
public class RobotsTxt {
    private static final Logger LOG = LogManager.getLogger(RobotsTxt.class);

    private final seo.spider.robots.RobotsTxt file;

    private RobotsGroup group = null;

    public RobotsTxt(final seo.spider.robots.RobotsTxt file, final List<String> userAgents) {
        this.file = file;

        // The first agent with a group wins, so the order of the list sets the priority.
        for (final String userAgent : userAgents) {
            group = this.file.forAgent(userAgent);

            if (null != group) {
                break;
            }
        }
    }

    /**
     * Check if a url is allowed to be crawled.
     * @param url encoded escaped url
     * @param forceUglyUrl whether to compare the url with its escaped fragment removed
     * @return result of the check
     */
    public final RobotsResult checkAccess(final String url, final boolean forceUglyUrl) {
        RobotsResult result = RobotsResult.fromMessage("No Matching User-Agent");

        // With no matching group every URL gets the "No Matching User-Agent" result.
        if (null != group) {
            try {
                final String fragment = forceUglyUrl
                        ? AjaxUrls.clearEscapedFragmentParamString(url)
                        : AjaxUrls.toEscapedFragmentString(url);

                result = group.check(fragment);
            } catch (final URISyntaxException ex) {
                LOG.warn("Failed to create url for robots.txt comparison from url: " + url, ex);
            }
        }

        return result;
    }

    public final List<String> getLines() {
        return file.getLines();
    }
}

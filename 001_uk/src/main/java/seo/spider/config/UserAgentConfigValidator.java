package seo.spider.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks the user agent settings for line breaks, which neither an HTTP header nor a robots.txt
 * User-agent line can hold.
 */
public final class UserAgentConfigValidator
{
    /**
     * Only CR and LF are checked for; any other control character passes.
     */
    private static final char[] LINE_BREAKS = {'\r', '\n'};

    /** Returns the problems found in the settings, empty if none. */
    public static List<String> findUserAgentProblems(final SpiderConfigPersistableState settings)
    {
        final SpiderUserAgentConfig config = settings.getUserAgentConfig();

        final List<String> problems = new ArrayList<>();

        if (StringUtils.containsAny(config.getUserAgent(), LINE_BREAKS))
        {
            problems.add(
                    "userAgentConfig.userAgent: holds a line break, which an HTTP header cannot carry."
                    + " Send it on one line.");
        }

        if (StringUtils.containsAny(config.getRobotsUserAgent(), LINE_BREAKS))
        {
            problems.add(
                    "userAgentConfig.robotsUserAgent: holds a line break, so it can never match a"
                    + " User-agent: line in robots.txt. Send it on one line.");
        }

        return problems;
    }
}

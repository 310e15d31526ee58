/*
 * Downloads and parses robots.txt files into per-agent rule groups and a sitemap list. fetchRobots
 * resolves /robots.txt against the page URL and runs a retrying RobotsFetchTask, which calls
 * downloadRobots to read the body through RobotsDownloader; fetchRobots turns every failure into a
 * context with response code 0 and empty content. load parses the fetched context's label, while
 * parse takes text already in hand. The private constructor walks the lines once, keeping the set
 * of groups that later Allow, Disallow and other directives apply to, and getGroup finds a group
 * by agent name.
 */
package seo.spider.g;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.net.ContentDecoder;
import seo.spider.spider.AsyncUrlChecker;
import uk.co.mivotor.utils.url.PercentEncoder;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;

/**
 * This class allows you to retrieve data from a Robot's File.
 * <p>
 * For each User-Agent, the class allows you to check if it is
 * disallowed to retrieve a URL.
 */
public final class RobotsFile {

    private static final Logger LOG = LogManager.getLogger(RobotsFile.class);

    private static final String COMMENT_PREFIX = "#";

    /**
     * Field names are compared case-insensitively, so "user-agent" or "DISALLOW" match as well.
     */
    private static final String USER_AGENT = "User-Agent";
    private static final String DISALLOW = "Disallow";
    private static final String ALLOW = "Allow";
    private static final String SITEMAP = "Sitemap";

    /**
     * Used only as the location in log messages while parsing.
     */
    private final String sourceUrl;

    /**
     * One group per distinct agent name, compared case-insensitively, in order of first
     * appearance; a repeated name reuses its group, so its rules accumulate.
     */
    private final List<UserAgentRules> agentRules;
    private final List<String> sitemaps = new ArrayList<>();

    private RobotsFile(final String robotsFile, final String location) {

        agentRules = new LinkedList<>();

        sourceUrl = location;

        // \R matches any line break, so CRLF, LF and CR files all yield one entry per line.
        final String[] lines = robotsFile.split("\\R");

        // One-based line number stored with each rule; it advances for every line, including
        // skipped ones, so it matches the file's numbering.
        int counter = 1;

        // The groups that the next rule lines apply to; consecutive User-Agent lines add to it,
        // which is how several agents share one block.
        final List<UserAgentRules> currentRules = new ArrayList<>();
        boolean lastLineWasARule = false;

        for (String line : lines) {

            line = line.replaceAll("\\R", "");

            RobotsToken token = null;

            int colonIndex = line.indexOf(':');

            final int finalColon = colonIndex;
            final String finalLine = line;

            LOG.debug(() -> "Line='" + finalLine + "' colonPosition:" + finalColon + ", length: " + finalLine.length());

            // Without a colon the first space acts as separator, so "Disallow /x" still gives
            // field "Disallow" and value "/x".
            if (colonIndex == -1) {
                colonIndex = line.indexOf(' ');
            }

            // Lines beginning with '#', and lines with neither a colon nor a space (blank lines
            // among them), yield no token and are skipped below.
            if (!line.startsWith(COMMENT_PREFIX) && colonIndex != -1) {

                final String field = line.substring(0, colonIndex).trim();

                LOG.debug(() -> "field:" + field);

                final String value = line.substring(colonIndex + 1, line.length());

                LOG.debug("value with comments:" + value);
                // Everything from the first '#' is an inline comment, so "Disallow: /a # old"
                // keeps "/a".
                String valueWithoutComment = value.replaceFirst("#.*", "");
                valueWithoutComment = valueWithoutComment.trim();
                LOG.debug("value minus comments: '" + valueWithoutComment + "'");

                // Values pass through PercentEncoder before storage, so patterns and sitemap URLs
                // are held in encoded form.
                final String encodedValue = PercentEncoder.encode(valueWithoutComment);

                token = new RobotsToken(field, encodedValue);
            }

            final RobotsToken finalToken = token;

            if (finalToken == null) {
                LOG.debug("Parsing robots file for '{}', ignoring line no='{}' contents='{}'", sourceUrl, counter, line);
                counter++;
                continue;
            }

            LOG.debug(() -> "token:" + finalToken);

            if (finalToken.getField().equalsIgnoreCase(USER_AGENT)) {
                // The first User-Agent after a rule line starts a new set: "User-agent: a",
                // "User-agent: b", "Disallow: /x", "User-agent: c" gives both a and b the /x rule,
                // then c starts afresh.
                if (!currentRules.isEmpty() && lastLineWasARule) {
                    currentRules.clear();
                    lastLineWasARule = false;
                }
                final String userAgent = finalToken.getValue();

                final UserAgentRules rules = getGroup(userAgent);

                if (rules == null) {
                    final UserAgentRules newRobot = new UserAgentRules(userAgent);
                    agentRules.add(newRobot);
                    currentRules.add(newRobot);
                } else {
                    currentRules.add(rules);
                }
            } else if (finalToken.getField().equalsIgnoreCase(DISALLOW)) {
                // A rule ends the run of agent lines; before any User-Agent line, currentRules is
                // empty and the rule is dropped.
                lastLineWasARule = true;
                final int finalCounter = counter;
                currentRules.forEach(rules -> rules.addDisallow(finalToken.getValue(), finalCounter));
            } else if (finalToken.getField().equalsIgnoreCase(ALLOW)) {
                lastLineWasARule = true;
                final int finalCounter = counter;
                currentRules.forEach(rules -> rules.addAllow(finalToken.getValue(), finalCounter));
            } else if (finalToken.getField().equalsIgnoreCase(SITEMAP) && !finalToken.getValue().isEmpty()) {
                sitemaps.add(finalToken.getValue());
            } else {
                // Any other field is recorded by name only, and its value is discarded; it also
                // counts as a rule line for grouping.
                lastLineWasARule = true;
                final int finalCounter = counter;
                currentRules.forEach(rules -> rules.addOther(finalToken.getField(), finalCounter));
            }
            counter++;
        }
        LOG.debug(() -> "Completed parsing robots file");
    }

    /**
     * Fetches and parses in one step, parsing the text that the context's getLabel returns.
     */
    public static RobotsFile load(final URL url, final SpiderConfig spiderConfig, final AsyncUrlChecker asyncUrlChecker) {
        final SpiderRobotsContext context = fetchRobots(url, spiderConfig, asyncUrlChecker);
        String resolvedPath = "";
        try {
            // The resolved string serves only as the log location; a URI or URL error leaves it
            // empty instead of failing the load.
            resolvedPath = UrlUtils.resolveAgainst(new SfUri(url.toString()), "").toUrl().toString();
        } catch (final URISyntaxException | MalformedURLException e) {
            LOG.warn(e);
        }
        return new RobotsFile(context.getLabel(), resolvedPath);
    }

    /**
     * Parses text already in hand, with no network access; the URL is used only as the log
     * location.
     */
    public static RobotsFile parse(final String contents, final URL url) {
        return new RobotsFile(contents, url.toString());
    }


    /**
     * Never lets an exception escape: each failure is logged and returned as a context with
     * response code 0, a message naming the cause, and empty content.
     */
    public static SpiderRobotsContext fetchRobots(final URL url, final SpiderConfig spiderConfig, final AsyncUrlChecker asyncUrlChecker) {
        SpiderRobotsContext spiderRobotsContext;
        // Declared outside the try so the catch clauses can report the robots location; it stays
        // empty if resolution itself failed.
        String resolvedURL = "";

        try {
            final URL resolved = UrlUtils.resolveAgainst(new SfUri(url.toURI()), "/robots.txt").toUrl();

            resolvedURL = resolved.toString();

            final RobotsFetchTask task = new RobotsFetchTask(resolved, spiderConfig, asyncUrlChecker);

            task.runWithRetry(resolvedURL);

            spiderRobotsContext = task.getResult();

        } catch (URISyntaxException | MalformedURLException e) {
            // MalformedURLException, ConnectException and UnknownHostException all extend
            // IOException, so their clauses must come before the IOException clause, which reports
            // every other I/O failure as a missing file.
            LOG.warn("Malformed URL " + describeError(url, resolvedURL, e));
            spiderRobotsContext = new SpiderRobotsContext(0, "Malformed URL: " + url.toString(), url, "");
        } catch (ConnectException e) {
            LOG.warn("Connection Exception " + describeError(url, resolvedURL, e));
            spiderRobotsContext = new SpiderRobotsContext(0, "Connection Exception getting " + url.toString(), url, "");
        } catch (UnknownHostException e) {
            LOG.warn("DNS resolution failed " + describeError(url, resolvedURL, e));
            spiderRobotsContext = new SpiderRobotsContext(0, "DNS resolution failed", url, "");
        } catch (IOException e) {
            LOG.info("No robots file at '" + resolvedURL + "'");
            spiderRobotsContext = new SpiderRobotsContext(0, "No robots file at '" + resolvedURL + "'", url, "");
        } catch (Exception e) {
            // Any other exception is logged with its stack trace and still becomes a code 0
            // context.
            final Exception finalE = e;
            LOG.warn("Exception " + describeError(url, resolvedURL, e), finalE);
            spiderRobotsContext = new SpiderRobotsContext(0, "Exception " + describeError(url, resolvedURL, e), url, "");
        }
        return spiderRobotsContext;
    }

    @SneakyThrows
    public static SpiderRobotsContext downloadRobots(final URL url, final SpiderConfig spiderConfig, final AsyncUrlChecker asyncUrlChecker) {

        final RobotsDownloader downloader = new RobotsDownloader(url, spiderConfig, asyncUrlChecker);
        // Taken before the validity check so the status and message are reported whether or not
        // the body is read.
        final HttpURLConnection connection = downloader.getConnection();

        if (downloader.isValidRobotsResponse()) {
            final SpiderCrawlConfig crawlConfig = spiderConfig.getCrawlConfig();

            // The limit given to LineReader is the smaller of 512000 and the configured maximum: a
            // setting of 1000000 yields 512000, and 1000 yields 1000. The content encoding is
            // undone first, and the lines are rejoined with "\n".
            final int maxRobotsSize = crawlConfig.getMaxRobotsSize();
            final String mContent = StringUtils.join(LineReader.readLines(
                    ContentDecoder.decodeContentEncoding(
                            connection.getURL().toString(), connection.getInputStream(), connection.getContentEncoding(), null),
                    Math.min(512000, maxRobotsSize)), "\n");

            LOG.debug("Downloaded robots file '{}'", connection.getURL().toString());

            return new SpiderRobotsContext(connection.getResponseCode(), connection.getResponseMessage(), connection.getURL(), mContent);
        }

        // Failed or non-text responses keep their status and message but have empty content, and
        // empty text parses to no groups and no sitemaps.
        return new SpiderRobotsContext(connection.getResponseCode(), connection.getResponseMessage(), connection.getURL(), "");
    }

    /**
     * Linear case-insensitive search that returns the first matching group, or null; the
     * constructor relies on it to merge repeated agent names.
     */
    public final UserAgentRules getGroup(final String userAgent) {
        UserAgentRules find = null;

        for (final UserAgentRules robot : agentRules) {
            if (userAgent.equalsIgnoreCase(robot.getAgentName())) {
                find = robot;
                break;
            }
        }
        return find;
    }


    /**
     * Returns the internal list itself, so callers share the parser's list.
     */
    public final List<String> getSitemaps() {
        return sitemaps;
    }

    /**
     * Joins each group's text in file order with no separator.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();

        for (final UserAgentRules robot : agentRules) {
            sb.append(robot.toString());
        }

        return sb.toString();
    }

    private static String describeError(final URL url, final String resolvedURL, final Exception e) {
        String message = "when trying to get robots file for " + url.toString();
        if (!resolvedURL.isEmpty()) {
            message += " location " + resolvedURL;
        }
        message += " " + e.toString();
        return message;
    }

}

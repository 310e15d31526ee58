package seo.spider.h;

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
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.id1193039905;
import seo.spider.g.RobotsAnswer;
import seo.spider.g.UserAgentRules;
import seo.spider.robots.RobotsPolicy;

/**
 * Used for reading a Robots File
 */
public final class RobotsFile {
	
	/** The logger. */
	private static final Logger LOGGER = LogManager.getLogger(RobotsFile.class);

	/** The Constant COMMENT_PREFIX. */
	private static final String COMMENT_PREFIX = "#";

	/** The Constant USER_AGENT. */
	private static final String USER_AGENT = "User-Agent";

	/** The Constant DISALLOW. */
	private static final String DISALLOW = "Disallow";

	/** The Constant ALLOW. */
	private static final String ALLOW = "Allow";

	/** The Constant SITEMAP. */
	private static final String SITEMAP = "Sitemap";

	/** The robots file location url. */
	private final String location;

	/** The Groups. */
	private final List<id406866189> groups = new LinkedList<>();

	/** The list of sitemaps. */
	private final List<String> sitemaps = new ArrayList<>();

	/**
	 * Constructor.
	 *
	 * @param aBody the robots file contents
	 * @param aLocation the robots file location
	 */
	private RobotsFile(final String aBody, final String aLocation) {
		location = aLocation;
		String processedBody = aBody;

		// Splits on any line break sequence, including \r\n, \n and \r.
		String[] lines = processedBody.split("\\R");

		// Line numbers are 1-based and are passed to the groups with each rule.
		int index = 1;
		List<id406866189> currentGroups = new ArrayList<>();
		boolean seenFieldsBefre = false;
		for (String line : lines) {
			String cleanLine = line.replaceAll("\\R", "");
			RobotsToken token = null;
			int colonIndex = cleanLine.indexOf(':');
			final int localColonIndex = colonIndex;
			LOGGER.debug(() -> "Line='" + cleanLine + "' colonPosition:" + localColonIndex  + ", length: " + cleanLine.length());
			// A line with no colon falls back to the first space as the field separator.
			if (colonIndex == -1) {
				colonIndex = cleanLine.indexOf(' ');
			}
			// Comment lines and lines with no separator produce no token and are only logged.
			if (!cleanLine.startsWith(COMMENT_PREFIX) && colonIndex != -1) {
				String fieldName = cleanLine.substring(0, colonIndex).trim();
				LOGGER.debug(() -> "field:" + fieldName);
				String valueWithComments = cleanLine.substring(colonIndex + 1, cleanLine.length());
				LOGGER.debug("value with comments:" + valueWithComments);
				// An inline comment is dropped from the first '#' to the end of the value.
				String value = valueWithComments.replaceFirst("#.*", "");
				value = value.trim();
				LOGGER.debug("value minus comments: '" + value + "'");
				value = uk.co.mivotor.utils.W.id1434253325.id185793919(value);
				token = new RobotsToken(fieldName, value);
			}

			final RobotsToken currentToken = token;
			final int currentIndex = index;
			if (currentToken != null) {
				LOGGER.debug(() -> "token:" + currentToken);

				if (currentToken.getField().equalsIgnoreCase(USER_AGENT)) {
					// Consecutive User-Agent lines share one set of rules; once a rule has been
					// seen, a new User-Agent starts a fresh set.
					if (!currentGroups.isEmpty() && seenFieldsBefre) {
						currentGroups.clear();
						seenFieldsBefre = false;
					}

					final String userAgentValue = currentToken.getValue();
					// Agents are matched case-insensitively, so a repeated agent adds its rules to
					// the existing group.
					id406866189 group = findGroup(userAgentValue);
					if (group == null) {
						group = new id406866189(userAgentValue);
						groups.add(group);
					}
					currentGroups.add(group);

				} else if (currentToken.getField().equalsIgnoreCase(DISALLOW)) {
					seenFieldsBefre = true;
					currentGroups.forEach(g -> g.id1986286646(currentToken.getValue(), currentIndex));

				} else if (currentToken.getField().equalsIgnoreCase(ALLOW)) {
					seenFieldsBefre = true;
					currentGroups.forEach(g -> g.id142006137(currentToken.getValue(), currentIndex));

				} else if (currentToken.getField().equalsIgnoreCase(SITEMAP) && !currentToken.getValue().isEmpty()) {
					sitemaps.add(currentToken.getValue());
					
				} else {
					// An unrecognised field also ends the current User-Agent run.
					seenFieldsBefre = true;
					currentGroups.forEach(g -> g.id185793919(currentToken.getField(), currentIndex));
				}
			} else {
				LOGGER.debug("Parsing robots file for '{}', ignoring line no='{}' contents='{}'", location, index, cleanLine);
			}
			index++;
		}
		LOGGER.debug(() -> "Completed parsing robots file");
	}

	/**
	 * Fetches and parses the robots file for the given URL.
	 *
	 * @param aUrl the URL
	 * @param aSpiderConfig the SpiderConfig
	 * @param aSpider the spider
	 * @return the robots file
	 */
	public static RobotsFile load(URL aUrl, id1193039905 aSpiderConfig, seo.spider.spider.id1042291041 aSpider) {
		RobotsFetchResult result = fetchRobotsFile(aUrl, aSpiderConfig, aSpider);
		// If the URL cannot be converted, the location stays empty and parsing still goes ahead.
		String location = "";
		try {
			location = uk.co.mivotor.utils.W.id234677204.id142006137(new uk.co.mivotor.utils.W.id185793919(aUrl.toString()), "").id142006137().toString();
		} catch (URISyntaxException | MalformedURLException e) {
			LOGGER.warn(e);
		}
		return new RobotsFile(result.getBody(), location);
	}

	/**
	 * Parse given response as robots file contents 
	 * @param aResponse string - an http response 
	 * @param aResponseUrl url - a url to attach to the file instance as
	 * @return a robots file
	 */
	public static RobotsFile parse(String aResponse, URL aResponseUrl) {
		return new RobotsFile(aResponse, aResponseUrl.toString());
	}
	
	/**
	 * Fetches the robots file at the root of the given URL.
	 * @param aUrl the URL that the robots file is related to
	 * @param aSpiderConfig generic spider parameters
	 * @param aSpider running spider instance
	 * @return the results of the fetch - the file body should be used as input to parse subsequently
	 */
	public static RobotsFetchResult fetchRobotsFile(URL aUrl, id1193039905 aSpiderConfig, seo.spider.spider.id1042291041 aSpider) {
		// Every failure becomes a result with status 0 and an empty body, so the method never
		// throws.
		RobotsFetchResult result;
		String location = "";
		try {
			final URL robotsTxt = uk.co.mivotor.utils.W.id234677204.id142006137(new uk.co.mivotor.utils.W.id185793919(aUrl.toURI()), "/robots.txt").id142006137();

			location = robotsTxt.toString();
			RobotsFetchTask fetcher = new RobotsFetchTask(robotsTxt, aSpiderConfig, aSpider);
			fetcher.id1986286646(location);
			result = fetcher.getResult();
		} catch (URISyntaxException | MalformedURLException e) {
			LOGGER.warn("Malformed URL " + describeFailure(aUrl, location, e));
			result = new RobotsFetchResult(0, "Malformed URL: " + aUrl.toString(), aUrl, "");
		} catch (final ConnectException e) {
			LOGGER.warn("Connection Exception " + describeFailure(aUrl, location, e));
			result = new RobotsFetchResult(0, "Connection Exception getting " + aUrl.toString(), aUrl, "");
		} catch (final UnknownHostException e) {
			LOGGER.warn("DNS resolution failed " + describeFailure(aUrl, location, e));
			result = new RobotsFetchResult(0, "DNS resolution failed", aUrl, "");
		} catch (final IOException e) {
			LOGGER.info("No robots file at '" + location + "'");
			result = new RobotsFetchResult(0, "No robots file at '" + location + "'", aUrl, "");
		} catch (final Exception e) {
			LOGGER.warn("Exception " + describeFailure(aUrl, location, e), e);
			result = new RobotsFetchResult(0, "Exception " + describeFailure(aUrl, location, e), aUrl, "");
		}
		return result;
	}

	/**
	 * Downloads the response from the a robots file if it is valid
	 * @param aUrl the robots file URL
	 * @param aSpiderConfig configuration for the spider
	 * @param aSpider spider running
	 * @return the results of the download
	 */
	@SneakyThrows
	public static RobotsFetchResult download(URL aUrl, id1193039905 aSpiderConfig, seo.spider.spider.id1042291041 aSpider) {
		// The body stays empty when the response is not a valid robots response.
		String body = "";
		RobotsDownloader downloader = new RobotsDownloader(aUrl, aSpiderConfig, aSpider);
		final HttpURLConnection connection = downloader.getConnection();
		if (downloader.isValidRobotsResponse()) {
			SpiderCrawlConfig crawlConfig = aSpiderConfig.id247932021();
			body = StringUtils.join(RobotsLineReader.readLines(seo.spider.net.id247932021.id1986286646(connection.getURL().toString(), connection.getInputStream(), connection.getContentEncoding(), null),
					Math.min(512000, crawlConfig.id413753783())), "\n");
			LOGGER.debug("Downloaded robots file '{}'", connection.getURL().toString());
		}
		return new RobotsFetchResult(connection.getResponseCode(), connection.getResponseMessage(), connection.getURL(), body);
	}

	/**
	 * Find the specified <code>id406866189</code> by name.
	 *
	 * @param aName the name
	 * @return the group, or null if none matches
	 */
	public final id406866189 findGroup(String aName) {
		id406866189 result = null;
		for (id406866189 g : groups) {
			// Throws NullPointerException if aName is null.
			if (aName.equalsIgnoreCase(g.id1986286646())) {
				result = g;
				break;
			}
		}
		return result;
	}

	/**
	 * Gets the sitemaps.
	 *
	 * @return the sitemaps
	 */
	final public List<String> getSitemaps() {
		// Returns the live list, not a copy.
		return sitemaps;
	}

	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		groups.forEach(g -> result.append(g.toString()));
		return result.toString();
	}

	/**
	 * Describe failure.
	 *
	 * @param aUrl the URL
	 * @param aRobotsUrl the robots URL
	 * @param e the exception
	 * @return the string
	 */
	private static String describeFailure(final URL aUrl, final String aRobotsUrl, final Exception e) {
		String result = "when trying to get robots file for " + aUrl.toString();
		// The robots location is added only once it is known.
		if (!aRobotsUrl.isEmpty()) {
			result +=  " location " + aRobotsUrl;
		}
		result += " " + e.toString();
		return result;
	}
}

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

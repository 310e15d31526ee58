/*
 * Downloads robots.txt and parses it into per-user-agent groups plus a sitemap list. fetch builds
 * the /robots.txt URL from the input and runs a RobotsFetchJob that calls download. Each failure
 * becomes a result with status 0 and empty content. load then parses that content. The parser
 * walks the body line by line, splits each line into a field and a value, and adds Allow, Disallow
 * and other directives to every group in the current run of User-Agent lines. RobotsPolicy selects
 * its group through getGroup.
 */
package seo.spider.robots;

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
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.g.LineReader;
import seo.spider.g.RobotsToken;
import seo.spider.net.ResponseDecoder;
import seo.spider.spider.UrlRequester;

import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlCodec;
import uk.co.mivotor.utils.url.UrlUtils;

public final class RobotsTxt {
	private static final Logger logger = LogManager.getLogger(RobotsTxt.class);
	private static final String COMMENT_PREFIX = "#";
	private static final String USER_AGENT_FIELD = "User-Agent";
	private static final String DISALLOW_FIELD = "Disallow";
	private static final String ALLOW_FIELD = "Allow";
	private static final String SITEMAP_FIELD = "Sitemap";
	//Byte Order Mark handling. This constant holds the BOM character
	private static final String BOM_MARK = String.valueOf( (char)65279 );

	private final String urlString;
	private final URL url;
	/**
	 * Groups are kept in first-seen order. The parser reuses an existing group when an agent
	 * repeats, so agent names are unique ignoring case.
	 */
	private final List<RobotsGroup> groups;
	/**
	 * Holds every non-empty Sitemap value in file order, duplicates included, whatever group it
	 * appears under.
	 */
	private final List<String> sitemaps = new ArrayList<>();

	private RobotsTxt(String bodyText, String urlString, URL url) {
		groups = new LinkedList<>();
		this.urlString = urlString;
		this.url = url;

		// The BOM is removed only at the very start. \R splits on any line break, so each line
		// number counts physical lines, blank ones included.
		final String[] lines = Strings.CS.removeStart( bodyText, BOM_MARK ).split( "\\R" );
		int lineNumber = 1;
		// The groups that the following rule lines apply to. Several consecutive User-Agent lines
		// share the same rules.
		List<RobotsGroup> currentUserAgentGroups = new ArrayList<>();
		boolean ruleFound = false;

		// Process each line in the robots.txt file and build up groups of user agents each with rules to follow.
		for ( final String rawLine: lines ) {
			// A token gets read by each line. This is normally a [name]:[value] pair but may not be (e.g. blank line).
			final String rawStripped = rawLine.replaceAll( "\\R", "" );
			RobotsToken token = null;
			final int colonPosition = rawStripped.indexOf( ':' );
			logger.debug( () -> "Line='" + rawStripped + "' colonPosition:" + colonPosition + ", length: " + rawStripped.length() );

			// The colon separates field and value when present; otherwise the first space does, so
			// "Disallow /x" gives field "Disallow" and value "/x". A line with neither, such as a
			// blank one, yields no token.
			final int fieldSeparatorPosition = colonPosition != -1 ? colonPosition : rawStripped.indexOf( ' ' );

			// Line either has colon position or space position.
			if ( !rawStripped.startsWith( COMMENT_PREFIX ) && fieldSeparatorPosition != -1 ) {
				// We have a possibly valid rule line so need to dissect it.
				final String metaTagName = rawStripped.substring( 0, fieldSeparatorPosition ).trim();
				logger.debug( () -> "field:" + metaTagName );
				final String metaTagValueCommentsSection = rawStripped.substring( fieldSeparatorPosition + 1, rawStripped.length() );
				logger.debug( "value with comments:{}", metaTagValueCommentsSection );
				// Only the value is stripped of a comment, from its first '#': "Disallow: /a #
				// old" gives "/a".
				final String metaTagValueCommentsRemoved = metaTagValueCommentsSection.replaceFirst( COMMENT_PREFIX + ".*", "" ).trim();
				logger.debug( "value minus comments: '{}'", metaTagValueCommentsRemoved );
				// Values are stored in UrlCodec.decode form, so rules are compared in that form.
				final String decodedValue = UrlCodec.decode( metaTagValueCommentsRemoved );
				token = new RobotsToken( metaTagName, decodedValue );
			}

			final RobotsToken lineToken = token;
			final int currentLineNumber = lineNumber;

			if ( lineToken != null ) {
				logger.debug( () -> "token:" + lineToken );
				if ( lineToken.getField().equalsIgnoreCase( USER_AGENT_FIELD ) ) {
					// A user agent line after rules starts a new group
					if ( !currentUserAgentGroups.isEmpty() && ruleFound ) {
						// Reset for new group of user agents that are followed by rules.
						currentUserAgentGroups.clear();
						ruleFound = false;
					}

					// A repeated agent block, matched ignoring case, adds its rules to the earlier
					// group.
					RobotsGroup groupForAgent = getGroup( lineToken.getValue() );
					if ( groupForAgent == null ) {
						groupForAgent = new RobotsGroup( lineToken.getValue() );
						groups.add( groupForAgent );
					}

					currentUserAgentGroups.add( groupForAgent );

				} else if ( lineToken.getField().equalsIgnoreCase( DISALLOW_FIELD ) ) {

					ruleFound = true;

					// Before the first User-Agent line the list is empty, so such rules are stored
					// nowhere.
					currentUserAgentGroups.forEach( rule -> rule.addDisallow( lineToken.getValue(), currentLineNumber ) );

				} else if ( lineToken.getField().equalsIgnoreCase( ALLOW_FIELD ) ) {

					ruleFound = true;

					currentUserAgentGroups.forEach( rule -> rule.addAllow( lineToken.getValue(), currentLineNumber ) );

				} else if ( lineToken.getField().equalsIgnoreCase( SITEMAP_FIELD ) && !lineToken.getValue().isEmpty() ) {

					sitemaps.add( lineToken.getValue() );

				} else {
					// Any other field counts as a rule for grouping and is recorded by field name
					// only; its value is not passed on.
					ruleFound = true;
					currentUserAgentGroups.forEach( rule -> rule.addDirective( lineToken.getField(), currentLineNumber ) );
				}
			} else {
				logger.debug( "Parsing robots file for '{}', ignoring line no='{}' contents='{}'", urlString, lineNumber, rawStripped );
			}

			// Ignored lines are counted too, so stored line numbers match positions in the file.
			lineNumber++;
		}

		logger.debug( () -> "Completed parsing robots file");
	}

	public static RobotsTxt load(URL input, SpiderConfig spiderConfig, UrlRequester urlRequester) {
		RobotsFetchResult result = fetch( input, spiderConfig, urlRequester );

		// If the origin URL cannot be built, the warning is logged and the label stays empty. Here
		// it only appears in debug logging.
		String base = "";
		try {
			base = UrlUtils.withPath( new SfUri( input.toString() ), "" ).toUrl().toString();
		} catch (Exception urisex) {
			logger.warn( urisex );
		}

		// On any fetch failure the content is empty. "" splits into one blank line, giving a file
		// with no groups, so policies built on it report no matching user-agent.
		return new RobotsTxt( result.getContent(), base, result.getUrl() );
	}

	public static RobotsTxt parse(String content, URL baseUrl) {
		// Parses supplied text with no network access. The base URL also serves as the log label.
		return new RobotsTxt( content, baseUrl.toString(), baseUrl );
	}

	public static RobotsFetchResult fetch(URL input, SpiderConfig spiderConfig, UrlRequester urlRequester) {
		RobotsFetchResult result;
		String path = "";
		try {
			// Builds the robots.txt location from the input by setting its path to /robots.txt.
			URL robotsUrl = UrlUtils.withPath( new SfUri( input.toURI() ), "/robots.txt" ).toUrl();
			path = robotsUrl.toString(); //kept for logging 
			RobotsFetchJob job = new RobotsFetchJob( robotsUrl, spiderConfig, urlRequester );
			job.runWithTlsFallback( path );

			result = job.getResult();
		} catch (URISyntaxException | MalformedURLException ex) {
			logger.warn( "Malformed URL {}", describeError( input, path, ex ) );
			result = new RobotsFetchResult( 0, "Malformed URL: " + input, input, "" );
		} catch (ConnectException ex) {
			logger.warn("Connection Exception {}", describeError(input, path, ex) );
			result = new RobotsFetchResult( 0, "Connection Exception getting " + input,
						input, "" );
		} catch (UnknownHostException ex) {
			logger.warn("DNS resolution failed {}", describeError(input, path, ex) );
			result = new RobotsFetchResult( 0, "DNS resolution failed", input, "" );
		} catch (IOException ex) {
			logger.info( "No robots file at '{}'", path );
			result = new RobotsFetchResult( 0, "No robots file at '" + path + "'", input, "" );
		} catch (Exception ex) {
			// Any other exception, runtime ones included, also gives status 0 and empty content,
			// so callers still get a result.
			logger.warn("Exception {}", describeError(input, path, ex), ex );
			result = new RobotsFetchResult( 0, "Exception " + describeError(input, path, ex), input, "" );
		}

		return result;
	}

	/**
	 * Requests the URL through RobotsFetcher. The body is read only for a successful response
	 * whose content type is text or empty. Otherwise content stays empty, while the status,
	 * message and connection URL are still returned.
	 */
	public static RobotsFetchResult download(URL url, SpiderConfig spiderConfig, UrlRequester urlRequester) throws IOException {
		String content = "";

		RobotsFetcher fetch = new RobotsFetcher( url, spiderConfig, urlRequester );
		HttpURLConnection connection = fetch.getConnection();
		if ( fetch.isValid() ) {
			SpiderCrawlConfig config = spiderConfig.getCrawlConfig();
			// The length limit given to LineReader is the smaller of 500 KiB (512000) and the
			// configured maximum page size. A 1 MiB page limit gives 512000.
			int maxLength = Math.min( 500 * 1024, config.getMaxPageSizeBytes() );
			// Lines are joined with "\n", so the constructor's split sees uniform breaks.
			content = StringUtils.join( LineReader.readLines( ResponseDecoder.unwrapContent( connection.getURL().toString(), connection.getInputStream(), connection.getContentEncoding(), null), maxLength), "\n" );

			logger.debug( "Downloaded robots file '{}'", connection.getURL().toString() );
		}

		return new RobotsFetchResult(connection.getResponseCode(), connection.getResponseMessage(), connection.getURL(), content);
	}

	/**
	 * Linear lookup by exact agent name, ignoring case. Returns null when nothing matches. There
	 * is no wildcard matching here, so "*" is found only by asking for it by name.
	 */
	public final RobotsGroup getGroup(String agentName) {
		RobotsGroup result = null;
		for ( RobotsGroup rule : groups ) {
			if ( agentName.equalsIgnoreCase( rule.getAgent() ) ) {
				result = rule;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<String> getSitemaps() {
		return sitemaps;
	}

	public URL getUrl() {
		return url;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for ( RobotsGroup group : groups ) {
			result.append( group.toString() );
		}
		return result.toString();
	}

	private static String describeError(URL url, String path, Exception ex) {
		String result = "when trying to get robots file for " + url.toString();

		// The path is empty when building the robots.txt URL itself failed, so it is appended only
		// once that URL exists.
		if ( !path.isEmpty() )
			result = result + " location " + path;

		result += " " + ex.toString();
		return result;
	}
}

/*
 * Binds a parsed RobotsTxt to one user-agent group and answers per-URL allow checks. The
 * constructor picks the group once. checkUrl converts the URL with AjaxUrls and asks that group.
 * getSitemaps returns the file's sitemap list whatever group matched.
 */
package seo.spider.robots;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.fetch.FetchResult;
import uk.co.mivotor.seospider.url.AjaxUrls;

public class RobotsPolicy {
	private static final Logger logger = LogManager.getLogger(RobotsPolicy.class);

	private final RobotsTxt robotsFile;
	private RobotsGroup matchedGroup = null;

	public RobotsPolicy(RobotsTxt file, List<String> names) {
		robotsFile = file;
		// Names are tried in list order and the first hit wins. If none match, matchedGroup stays
		// null and every check returns the default "No Matching User-Agent" result.
		for ( final String name : names ) {
			matchedGroup = robotsFile.getGroup( name );
			if ( matchedGroup != null )
				break;
		}
	}

	public final URL getUrl() {
		return robotsFile.getUrl();
	}

	/**
	 * Check whether an encoded.url is allowed according to robots.txt
	 */
	public final FetchResult checkUrl(String encodedUrl, boolean forceNotPrettyUrl) {
		FetchResult checkResult = FetchResult.of( "No Matching User-Agent" );

		if ( matchedGroup != null ) {
			try {
				String uglyUrl = forceNotPrettyUrl ? AjaxUrls.clearEscapedFragmentParamString( encodedUrl ) : AjaxUrls.toEscapedFragmentString( encodedUrl );

				checkResult = matchedGroup.match( uglyUrl );
			} catch (URISyntaxException urise) {
				logger.warn( "Failed to create url for robots.txt comparison from url: " + encodedUrl, urise );
			}
		}

		return checkResult;
	}

	/**
	 * Get all sitemaps present in the file
	 */
	public final List<String> getSitemaps() {
		return robotsFile.getSitemaps();
	}
}

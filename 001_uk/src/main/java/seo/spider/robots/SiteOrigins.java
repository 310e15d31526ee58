package seo.spider.robots;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.fetch.FetchDispatcher;
import seo.spider.fetch.FetchResult;
import seo.spider.fetch.ResultListener;
import seo.spider.config.CustomRobotsConfig;
import seo.spider.config.RobotsOverride;
import seo.spider.config.RobotsTxtMode;
import seo.spider.config.SpiderConfig;
import seo.spider.spider.UrlRequester;

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;
import uk.co.mivotor.utils.utils.LruCache;

/**
 * Mediates access to robots.txt. Downloads the files on worker threads, caches the parsed result per site origin and
 * answers queries against them.
 */
public class SiteOrigins implements RobotsDownloadListener, FetchDispatcher {
	/**
	 * This is delivered instead of a rule check when robots.txt is set to be ignored.
	 */
	private static final String IGNORED_MESSAGE = "robots.txt Ignored";
	/**
	 * URL.getPort returns -1 when no port is given, so origin keys can end with this suffix.
	 */
	private static final String DEFAULT_PORT_SUFFIX = ":-1";
	private static final Logger logger = LogManager.getLogger(SiteOrigins.class);

	private final SpiderConfig config;
	private final UrlRequester context;
	private RobotsDownloadListener downloadListener = null;
	private final ExecutorService workers;
	private final Map<String, RobotsPolicy> policyCache;
	/**
	 * These are the queries waiting for an origin whose download is in flight. A key is present
	 * only between starting the download and its completion callback.
	 */
	private final Map<String, List<FetchRequest>> pendingQueries;

	public SiteOrigins(SpiderConfig config, UrlRequester context) {
		super();
		this.workers = Executors.newCachedThreadPool( new NamedThreadFactory( "RobotsWorker" ) );
		// At most 100 origins are kept. An evicted origin is downloaded again on its next query.
		this.policyCache = new LruCache<>( 100 );
		this.pendingQueries = new HashMap<>();
		this.config = config;
		this.context = context;
	}

	public final void setDownloadListener(RobotsDownloadSink downloadListener) {
		this.downloadListener = downloadListener;
	}
	
	/**
	 * Starts looking at the robots.txt files. It dispatches a query, waiting for the
	 * robots.txt file to return if it hasn't done so already. Once the query has completed it calls the listener
	 * object with the data.
	 */
	@Override
	public final void submitQuery(FetchRequest query) {
		logger.debug( () -> "Received robots.txt query " + query );
		// In IGNORE mode, the file is still fetched when sitemaps are auto-discovered, so they can
		// be reported. respond then skips the rules.
		if ( config.getCrawlConfig().getRobotsTxtMode() == RobotsTxtMode.IGNORE && !(config.getCrawlConfig().getCrawlSitemaps() && config.getCrawlConfig().getAutoDiscoverSitemaps()) ) {
			query.getCallback().onResult( FetchResult.of( IGNORED_MESSAGE ) );
		} else {
			try {
				final SfUri prefix = new SfUri( query.getEncodedUrl() );

				final String origin = originKey( prefix.toUrl() );
				final URL base = UrlUtils.withPath( prefix, "" ).toUrl();

				// A user override is checked before the cache and builds a new policy for each
				// query.
				final Optional<RobotsOverride> customRobots = findOverride( prefix.toUrl() );
				if ( customRobots.isPresent() ) {
					// Use the user defined robots.txt instead of downloading one
					logger.debug( "Override robots, using user defined string" );
					RobotsPolicy customPolicy = RobotsOverrideFactory.create( customRobots.get().getCustomRobots(), base, config.getUserAgentConfig() );
					respond( customPolicy, query );
				}
				else if ( !policyCache.containsKey( origin ) ) {
					logger.debug( () -> "Queuing query for " + origin );
					// Only the first query for an origin starts a download. Later ones queue
					// behind it and are answered when it completes.
					if ( !pendingQueries.containsKey( origin ) ) {
						logger.debug( "Starting a fresh download" );

						//we do not have an entry in the queue or a complete entry in the cache
						//it's the first time we see this origin so let's add it to the queue
						List<FetchRequest> queries = new ArrayList<>();
						queries.add( query );
						pendingQueries.put( origin, queries );
						workers.execute( new RobotsDownloadJob( config, context, downloadListener, base, origin ) );
					} else {
						logger.debug( "Download for this in progress, adding to the list" );
						pendingQueries.get( origin ).add( query );
					}
				} else {
					logger.debug( () -> "Already have robots.txt cached for " + origin );
					answerFromCache( query, origin, base );
				}
			} catch (Exception url_ex) {
				logger.warn( "Could not create a valid URL from %s".formatted( query.getEncodedUrl() ), url_ex );
				// An unparseable URL still gets an answer, with no sitemaps, so the caller is not
				// left waiting.
				deliver( FetchResult.of( "", "", 0 ), query.getCallback(), Collections.emptyList() );
			}
		}
	}

	@Override
	public final void onRobotsDownloaded(RobotsDownloadResult result) {
		if ( pendingQueries.containsKey( result.getContent() ) ) {

			final List<FetchRequest> queries = pendingQueries.get( result.getContent() );
			// The entry is removed before answering, so queries that arrive later take the cache
			// path.
			pendingQueries.remove( result.getContent() );
			// The policy must be cached before answering, because answerFromCache reads it back
			// from the cache.
			policyCache.put( result.getContent(), result.getPolicy() );

			for ( FetchRequest query: queries ) {
				try {
					final SfUri prefix = new SfUri( query.getEncodedUrl() );
					final URL base = UrlUtils.withPath( prefix, "" ).toUrl();
					answerFromCache( query, result.getContent(), base );
				} catch (Exception url_ex) {
					logger.warn( "Could not create a valid URL from %s".formatted( query.getEncodedUrl() ), url_ex );
					deliver( FetchResult.of( "", "", 0 ), query.getCallback(), Collections.emptyList() );
				}
			}
		} else {
			final String url = result.getUrl().toString();
			logger.warn( "Downloaded robots file for {} but didn't expect it", url );
		}
	}

	/**
	 * Converts a URL (which may have a path or query component) to a string representing the <i>origin</i>
	 * of the URL, i.e. just the protocol, the host and the port.
	 *
	 *
	 * @param url URL
	 * @return an origin in the form "<protocol>://<host>:<port>"
	 */
	public static String originKey(URL url) {
		final String key = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort();
		logger.debug( () -> "Returning key: " + key );
		return key;
	}

	/**
	 * if a URL has a host return its origin string,
	 * otherwise an empty Optional.
	 *
	 * @param url URL string
	 * @return an origin in the form "<protocol>://<host>:<port>" or empty
	 */
	public static Optional<String> toOrigin(String url) {
		// The result is empty when the string does not parse or has no host.
		String result = null;
		try {
			final URL asURL = new SfUri( url ).toUrl();
			if ( StringUtils.isNotEmpty( asURL.getHost() ) ) {
				result = originKey( asURL );
			}
		} catch (Exception url_ex) {
			logger.debug(() -> "Not a site origin: " + url );
		}
		return Optional.ofNullable( result );
	}

	public static String stripPortSuffix(String host) {
		return Strings.CS.removeEnd( host, DEFAULT_PORT_SUFFIX );
	}

	private Optional<RobotsOverride> findOverride(URL url) {
		final CustomRobotsConfig customRobotsConfig = config.getCustomRobotsConfig();
		Optional<RobotsOverride> override = customRobotsConfig.getOverride( url );
		return ( override.isPresent() && override.get().isOverrideEnabled() ) ? override : Optional.empty();
	}

	private void answerFromCache(FetchRequest query, String origin, URL originUrl) {
		// Precondition: the origin must already be in policyCache. The override is looked up by
		// the cached robots.txt URL, not by the query URL.
		Optional<RobotsOverride> customRobots = findOverride( policyCache.get( origin ).getUrl() );
		// Check to see if this origin has a custom override
		if ( customRobots.isPresent() ) {
			logger.debug( () -> "Cached robots.txt cached for " + origin + " has a custom override" );
			RobotsPolicy customPolicy = RobotsOverrideFactory.create( customRobots.get().getCustomRobots(), originUrl, config.getUserAgentConfig() );
			respond( customPolicy, query );
		} else {
			respond( policyCache.get( origin ), query );
		}
	}

	private void respond(RobotsPolicy robots, FetchRequest query) {
		final boolean ignorePolicy = config.getCrawlConfig().getRobotsTxtMode() == RobotsTxtMode.IGNORE;
		FetchResult response;

		if ( ignorePolicy ) {
			response = FetchResult.of( IGNORED_MESSAGE );
		} else {
			response = robots.checkUrl( query.getEncodedUrl(), query.isForceUglyUrl() );
		}

		// Sitemaps are passed on even when the rules are ignored.
		deliver( response, query.getCallback(), robots.getSitemaps() );
	}

	private void deliver(FetchResult response, ResultListener listener, List<String> sitemaps) {
		response.setSitemaps( sitemaps );
		// With IGNORE_AND_REPORT, disallowed results go to onResult so the crawl continues. In
		// every other mode they go to onBlocked.
		if ( !response.isAllowed() && config.getCrawlConfig().getRobotsTxtMode() != RobotsTxtMode.IGNORE_AND_REPORT ) {
			listener.onBlocked( response );
		} else {
			listener.onResult( response );
		}
	}

	@Override
	public void shutdown() {
		logger.debug( "Shutting down robots.txt worker threads" );
		// This stops new downloads. Downloads already running still finish.
		workers.shutdown();
	}
}

package uk.co.mivotor.seospider.network;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.net.HttpConnectionFactory;
import seo.spider.spider.AllUrlsScope;
import seo.spider.spider.AsyncUrlChecker;
import seo.spider.spider.redirect.CrawlContext;
import seo.spider.spider.redirect.RedirectResolver;

import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url2.UrlUtils;

/**
 * Follows the redirects of a file request.
 */
public class RedirectFollower {

	private static final Logger LOG = LogManager.getLogger(RedirectFollower.class);

	private HttpURLConnection connection;
	private final String fileDescription;
	private final SpiderConfig config;
	private final AsyncUrlChecker reporter;
	private boolean succeeded;
	private RedirectResolver redirectResolver;
	private boolean checkExclusions = true;

	/**
	 * creates a RedirectFollower instance to follow the redirects of a file request.
	 * 
	 * @param url
	 *            The url to fetch the resource from
	 * @param fileDescription
	 *            A description for debugging purposes
	 * @param config
	 *            The config used for connections and exclusions
	 * @param reporter
	 *            Checks urls for HSTS and receives the responses
	 */
	@SneakyThrows
	public RedirectFollower (URL url, String fileDescription, final SpiderConfig config, final AsyncUrlChecker reporter) {
		redirectResolver = new RedirectResolver(new CrawlContext());
		this.fileDescription = fileDescription;
		this.config = config;
		this.reporter = reporter;

		boolean keepGoing = true;
		this.connection = HttpConnectionFactory.openConnection(url, config);

		// store the urls that have already been checked
		final Set<String> seenUrls = new HashSet<String>();
		// Each pass handles one URL: an exclusion check, a loop check, an optional HSTS upgrade,
		// then one request whose status decides whether to stop, follow a 3xx or give up.
		do {
			String urlString = connection.getURL().toString();
			// When checkExclusions is true, an excluded URL ends the chain before any request is
			// made for it.
			boolean allowed = !checkExclusions || config.getExclusionConfig().isIncluded(urlString);
			keepGoing = allowed;

			if (!keepGoing) {
				LOG.info(fileDescription + " file excluded: " + urlString);
				break;
			}

			// check for infinite loop
			if (!seenUrls.add(urlString)) {
				LOG.info("Infinite loop detected");
				break;
			}

			// The HSTS upgrade reopens the connection on the https form and restarts the loop
			// without a request, so the new URL goes through the exclusion and loop checks too.
			if (reporter.isAllowed(urlString)) {
				LOG.info(connection.getURL() + " redirected to https version due to HSTS policy");
				URL httpsUrl = new URI(UrlUtils.toHttps(urlString)).toURL();
				connection = HttpConnectionFactory.openConnection(httpsUrl, config);
				continue;
			}

			URL lastUrl = connection.getURL();

			// getResponseCode is what actually sends the request; nothing is fetched before this
			// point.
			int respCode = connection.getResponseCode();
			String respMsg = connection.getResponseMessage();
			int responseCodeTemp = respCode / 100;// ex: 200/100 = 2, 301/100=3

			// A fresh context and resolver per response means getRedirectSummary reflects only the
			// last response read.
			CrawlContext context = new CrawlContext();
			context.readResponse(connection);
			this.redirectResolver = new RedirectResolver(context);

			// Every response in the chain is passed to the reporter, not only the final one.
			reporter.checkAsync(lastUrl.toString(), ignored -> {} , context);

			if (responseCodeTemp == 2) {
				keepGoing = false;
				succeeded = true;

			} else if (responseCodeTemp == 3) {
				// Only the status class is passed to the resolver, so 301, 302 and 307 all arrive
				// as 3.
				Optional<EncodedUrl> optUrl = redirectResolver.resolve(new SfUri(lastUrl.toURI()), responseCodeTemp, config, new AllUrlsScope());

				if (optUrl.isPresent()) {
					LOG.debug(() -> String.format("%s redirects to %s", lastUrl, optUrl.get()));
					URL redirectedUrl = new URI(optUrl.get().getUrl()).toURL();
					connection = HttpConnectionFactory.openConnection(redirectedUrl, config);
				} else {
					LOG.info(() -> String.format("%s tried to redirect, but Location header wasn't set", lastUrl));
					keepGoing = false;
				}

			} else {
				// Any status outside 2xx and 3xx ends the chain, leaving succeeded false and the
				// connection on that response.
				LOG.debug(() -> String.format("No %s file at '%s', got response code: %d %s", fileDescription, lastUrl, respCode, respMsg));
				keepGoing = false;
			}

		} while (keepGoing && seenUrls.size() <= 5);

		// only 5 redirects are allowed
		if (seenUrls.size() == 6) {
			LOG.info("Too many redirects");
		}
	}

	/**
	 * Did the url eventually answer with a 2xx response.
	 */
	public final boolean isSucceeded () {
		return succeeded;
	}

	/**
	 * Summary of the resolver built for the last response read, or of an empty context if no
	 * response was read.
	 */
	public final String getRedirectSummary () {
		return redirectResolver.getSummary();
	}

	/**
	 * Retrieves the connection. It may not necessarily be successful.
	 * 
	 * @return The open connection for the requested url
	 */
	public final HttpURLConnection getConnection () {
		return connection;
	}

}

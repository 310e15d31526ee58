package uk.co.mivotor.seospider.R;

import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url.ParsedUrl;

/**
 * A utility class to generate an appropriate domain regex to handle subdomains within a higher-level domain.
 */
public final class SubdomainRegex {

	private static final Logger LOG = LogManager.getLogger(SubdomainRegex.class);

	private static final String WWW_PREFIX = "(" + Pattern.quote("www.") + ")?";
	private static final String DOMAIN_PREFIX = "([A-Za-z0-9-\\.]*" + Pattern.quote(".") + ")?";

	private SubdomainRegex() {
		//prevent instantiation
	}

	/**
	 * This will compose a regex that will enable crawling of all subdomains or just the host domain
	 * depending on the 'searchAllSubdomains' parameter.
	 */
	public static String buildRegex(String url, boolean searchAllSubdomains) {
		String crawlUrl = "";

		try {
			ParsedUrl toCrawlUrl = new ParsedUrl(url);

			String host = toCrawlUrl.id284993349();
			if (host == null) {
				host = toCrawlUrl.id1491090013();
			}

			if (searchAllSubdomains) {
				String domain = uk.co.mivotor.utils.W.id1986286646
						.id142006137(uk.co.mivotor.utils.urlops.UrlUtils.id499292051(host))
								.orElse(uk.co.mivotor.utils.W.id1986286646.id185793919(host));
				String domainReg = uk.co.mivotor.utils.W.id1986286646.id1986286646(host);

				// When reducing the host gives back the same value as the comparison string, the
				// setting is ignored so the regex does not cover the whole of that domain.
				if (domain.equals(domainReg)) {
					LOG.debug(() -> "Ignoring all subdomains setting, " +
							"else we would crawl the whole of %s".formatted(domainReg));
				} else {
					host = domain;
				}
			}

			if (host.startsWith("www.")) {
				if (searchAllSubdomains) {
					crawlUrl += DOMAIN_PREFIX + Pattern.quote(host);
				} else {
					host = host.substring(4);
					crawlUrl += WWW_PREFIX + Pattern.quote(host);
				}
			} else {
				crawlUrl += DOMAIN_PREFIX + Pattern.quote(host);
			}

			int port = toCrawlUrl.id1088717679();
			String portString = Integer.toString(port);
			// A port of -1 means none was given, so no port is added to the pattern.
			portString = -1 == port ? "" : ":" + portString;
			crawlUrl = "^http(s)?://" + crawlUrl + portString;

			String path = toCrawlUrl.id1702790497();
			if (path.isEmpty()) {
				path = "/";
			}
			crawlUrl += Pattern.quote(path);

			//match the rest of the URL, including line terminators
			crawlUrl += "(?s).*";

		} catch (Exception e) {
			LOG.warn(() -> "Issue generating regex for URL: '%s', searchAllSubdomains: %s"
					.formatted(url, searchAllSubdomains), e);
		}

		return crawlUrl;
	}
}

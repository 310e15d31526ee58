package seo.spider.spider;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Holds and evaluates HSTS policies when encountered.
 */
public class HstsEnabled extends HstsPolicyHandler
{
	/**
	 * The logging class.
	 */
	private static final Logger LOG = LogManager.getLogger(HstsEnabled.class);

	/**
	 * The current set of known hosts with a hsts state.
	 */
	private final List<HstsHost> hosts = new CopyOnWriteArrayList<>();

	@Override
	public final boolean accept(String url)
	{
		LOG.debug(() -> "Performing HSTS redirect check for " + url);
		boolean isOn = false;
		if (UrlUtils.isHttp(url))
		{
			// drop expired entries
			this.hosts.removeIf(HstsHost::isExpired);
			
			// match by domain
			final String normalisedHost = UrlUtils.getAuthority(url).orElse("").toLowerCase(Locale.ROOT);
			final Optional<HstsHost> match = this.hosts
				.stream()
				.filter(host -> host.matchesHost(normalisedHost))
				.findFirst();
			LOG.debug(() -> "Matching HSTS host for domain: " + normalisedHost + " is: " + match);
			isOn = match.isPresent();
		}
		LOG.debug("HSTS redirect check for url: " + url + " redirect: " + isOn);
		return isOn;
	}
	
	@Override
	public final void applyHost(final HstsHost host)
	{
		// remove any previous entries for this domain
		this.hosts.removeIf(t -> t.getDomain().equals(host.getDomain()));

		if (!host.isExpired())
		{
			this.hosts.add(host);
		}
	}

	/*===============================================
	 * Debugging
	 *=============================================*/

	@Override
	public String toString() {
		return "HstsEnabled [mHosts=" + this.hosts + "]";
	}
}

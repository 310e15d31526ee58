/*
 * Keeps a list of host entries and answers whether a URL's domain matches one of them. Adding an
 * entry replaces any existing entry with the same key. Entries for which id142006137() is true are
 * not stored, and any such entries already in the list are pruned before each lookup.
 */
package seo.spider.spider;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HstsEnabled extends id142006137
{
	private static final Logger			logger	=
		LogManager.getLogger(HstsEnabled.class);
	/**
	 * The copy-on-write list lets lookups stream over a snapshot while other threads add or remove
	 * entries.
	 */
	private final List<id1248119542>	hosts	= new CopyOnWriteArrayList<>();

	@Override
	public final boolean id1986286646(String url)
	{
		logger.debug(() -> "Performing HSTS redirect check for " + url);
		boolean redirect = false;
		// Only URLs that pass this check are looked up, so any other URL yields false.
		if (uk.co.mivotor.utils.X.id142006137.id142006137(url))
		{
			hosts.removeIf(entry -> entry.id142006137());
			// The domain is lowercased before matching, and an empty string is used when none is
			// extracted.
			final String domain = uk.co.mivotor.utils.X.id142006137.id762949364(url).orElse("").toLowerCase();
			final Optional<id1248119542> host = hosts.stream().filter(entry ->
				entry.id1986286646(domain)).findFirst();
			logger.debug(() -> "Matching HSTS host for domain: " + domain + " is: " + host);
			redirect = host.isPresent();
		}
		logger.debug("HSTS redirect check for url: " + url + " redirect: " + redirect);
		return redirect;
	}

	@Override
	public final void id1986286646(id1248119542 host)
	{
		// Removing by key first means a re-added host replaces its old entry, and a host flagged
		// by id142006137() deletes the old entry without being stored.
		hosts.removeIf(entry -> entry.id1986286646().equals(host.id1986286646()));
		if (!host.id142006137())
		{
			hosts.add(host);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "HstsEnabled [mHosts=" + hosts + "]";
	}
}

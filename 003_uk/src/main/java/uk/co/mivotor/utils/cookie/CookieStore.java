package uk.co.mivotor.utils.cookie;

import java.net.URI;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlConfigData;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.ap.cookie.CookieIdentity;
import uk.co.mivotor.utils.ap.cookie.HttpCookie;

public class CookieStore
{
	private static final Logger LOG = LogManager.getLogger(CookieStore.class);

	/**
	 * Insertion order is kept, though results are re-sorted before return.
	 */
	private final Map<CookieIdentity, HttpCookie> cookies = new LinkedHashMap<>();


	/**
	 * Adds the provided `cookie`, replacing any stored cookie with the same key.
	 *
	 * @param cookie
	 * 	Cookie to add.
	 */
	public final void add(HttpCookie cookie)
	{
		cookies.put(CookieIdentity.of(cookie), cookie);
	}

	public final void preload(List<CrawlConfigData> configs)
	{
		// Joined with no separator, so site names run together in the log.
		String sites = configs.stream()
			.map(CrawlConfigData::getUri)
			.collect(Collectors.joining());
		LOG.info("preloadCookies(): Websites: {}: {}", configs.size(), sites);

		// Map configs to cookies and create a CookieIdentity for fast look-up
		Map<CookieIdentity, HttpCookie> cookies = configs.stream()
			.flatMap(config -> config.getRawRules().stream())
			.collect(Collectors.toMap(CookieIdentity::of, Function.identity(), (v1, v2) -> v2));

		// Add the cookies, replacing any stored under the same key
		this.cookies.putAll(cookies);

		LOG.info("Preloaded cookies, size: {}, values: {}", cookies.size(), cookies);
	}

	/** Return all {@link SfHttpCookie}s that match the provided `uri`. */
	public final List<HttpCookie> getCookies(URI uri)
	{
		return select(cookie -> cookie.matches(uri));
	}

	public final List<HttpCookie> getAllCookies()
	{
		return select(Predicates.alwaysTrue());
	}

	public final boolean contains(HttpCookie cookie)
	{
		return cookies.containsKey(CookieIdentity.of(cookie));
	}

	private List<HttpCookie> select(Predicate<HttpCookie> predicate)
	{
		// List all non-expired cookies that matches the given predicate
		removeExpired();

		List<HttpCookie> toReturn = new ArrayList<>();
		for (HttpCookie c : cookies.values())
		{
			if (predicate.test(c))
			{
				toReturn.add(c);
				// Only returned cookies get their access time refreshed; it is truncated to
				// seconds in UTC.
				c.setLastAccessTime(ZonedDateTime.now());
			}
		}

		// Longer paths sort first; equal lengths fall back to older creation time first.
		Collections.sort(toReturn);
		return toReturn;
	}

	private void removeExpired()
	{
		cookies.entrySet().removeIf(e -> e.getValue().isExpired());
	}
}

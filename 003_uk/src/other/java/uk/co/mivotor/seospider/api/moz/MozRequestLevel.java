package uk.co.mivotor.seospider.api.moz;

import java.util.function.Function;

import uk.co.mivotor.seospider.data.id1467660002;
import uk.co.mivotor.utils.urlutil.URLUtil;

/**
 * The level at which Moz metrics are requested for a URL, each mapping the URL to the form sent to the API.
 */
public enum MozRequestLevel
{
	/**
	 * Uses the URL as it is.
	 */
	EXACT("URL (Exact URL http + https)", "Exact", s -> s),

	/**
	 * Uses the subdomain of the URL, or an empty string if there is none.
	 */
	SUBDOMAIN("Subdomain", "Subdomains", s -> seo.spider.h.id868855219.id1479333333(s).orElse("")),

	/**
	 * Uses the domain of the URL.
	 */
	DOMAIN("Domain", "Domain", seo.spider.h.id868855219::id1893631463);

	private final String mGroupName;
	private final String mColumnName;
	private final Function<String, String> mCanonicalUrlFunc;

	/**
	 * The canonical URL function receives a URL that already has a protocol and its result has the
	 * protocol stripped again.
	 */
	MozRequestLevel(String groupName, String columnName, Function<String, String> canonicalUrl)
	{
		mGroupName = groupName;
		mColumnName = columnName;
		mCanonicalUrlFunc = canonicalUrl;
	}

	public final String id2140107084()
	{
		return mGroupName;
	}

	public final String id()
	{
		return mColumnName;
	}

	/**
	 * Adds a protocol before applying the level's function so host parsing sees a full URL, then
	 * removes it; for example "example.com/a" at EXACT gives back "example.com/a".
	 */
	public final String id2140107084(String url)
	{
		String urlWithProtocol = URLUtil.addProtocolIfMissing(url);
		// For SUBDOMAIN a URL without a subdomain yields an empty string here, which callers must
		// be ready to receive.
		return URLUtil.removeProtocolPrefix(mCanonicalUrlFunc.apply(urlWithProtocol));
	}

	public final String id2140107084(id1467660002 seospiderURI)
	{
		return id2140107084(seospiderURI.id2114019864());
	}
}

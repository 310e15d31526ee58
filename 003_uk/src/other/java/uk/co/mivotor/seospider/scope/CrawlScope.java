package uk.co.mivotor.seospider.scope;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * What range, if any, of URLs should be discovered during a crawl
 */
public enum CrawlScope implements Labeled2 {
	/** A subdomain of the core domain */
	SUBDOMAIN("crawl_scope.subdomain"),
	/** A subfolder of the core domain */
	SUBFOLDER("crawl_scope.subfolder"),
	/** Within all subdomains of the core domain */
	ALL_SUBDOMAINS("crawl_scope.all_subdomains"),
	/** Exact, user-supplied URL only */
	EXACT_URL("crawl_scope.exact_url");

	private final String label;

	/**
	 * Private constructor using the message for the UI label
	 */
	private CrawlScope(final String key) {
		// The label is resolved once, when the enum class is loaded, so it keeps the locale in
		// effect at that time.
		label = Messages.get(key);
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public final String getKey() {
		// The key is the constant name, so renaming a constant changes the key.
		return name();
	}

	/**
	 * Determines the appropriate scope given settings in the crawl config
	 */
	public static CrawlScope fromConfig(final SpiderConfig config) {
		final CrawlScope scope;
		// Exact URL applies only when max depth is 0, so an exact-URL setting with any other depth
		// falls through to the domain checks below. The checks run in priority order: all
		// subdomains wins over subdomain, and SUBFOLDER is the fallback when no other flag is set.
		if (config.getCrawlScopeConfig().isExactUrl() && config.getCrawlScopeConfig().getMaxDepth() == 0) {
			scope = EXACT_URL;
		} else if (config.getDomainConfig().isAllSubdomains()) {
			scope = ALL_SUBDOMAINS;
		} else if (config.getDomainConfig().isSubdomain()) {
			scope = SUBDOMAIN;
		} else {
			scope = SUBFOLDER;
		}

		return scope;
	}
}

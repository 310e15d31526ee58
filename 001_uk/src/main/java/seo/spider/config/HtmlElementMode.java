package seo.spider.config;

/**
 * Whether the elements listed in an {@link HtmlElementListsConfig} are dropped from the content
 * (EXCLUDE) or are the only content kept (INCLUDE).
 */
public enum HtmlElementMode {

	/**
	 * EXCLUDE comes first, so it has the lower ordinal.
	 */
	EXCLUDE,
	INCLUDE

}

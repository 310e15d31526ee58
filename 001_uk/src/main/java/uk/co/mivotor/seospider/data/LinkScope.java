package uk.co.mivotor.seospider.data;

/**
 * Where a link points relative to the crawl: inside the crawled site, outside it, or not yet
 * known. Stored by ordinal in the links and meta refresh tables.
 */
public enum LinkScope {
	/**
	 * The ordinal is what gets stored. Add new constants only at the end, or stored rows change
	 * meaning.
	 */
	INTERNAL,
	EXTERNAL,
	UNKNOWN
}

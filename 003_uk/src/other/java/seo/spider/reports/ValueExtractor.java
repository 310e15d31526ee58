package seo.spider.reports;

import uk.co.mivotor.seospider.data.Link2;

/**
 * Yields a column value from a {@link Link2}.
 */
interface ValueExtractor
{
	/**
	 * Called once per link for each column that uses this extractor.
	 */
	Object apply(Link2 link2);
}

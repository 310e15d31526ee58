/*
 * A test on crawled data, paired with the filter key that identifies it.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface SeoElementFilter
{
	boolean matches(AbstractCacheableData data);

	SeoElementFilterKey getFilterKey();
}

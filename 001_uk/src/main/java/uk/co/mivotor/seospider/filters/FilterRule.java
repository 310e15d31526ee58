/*
 * Contract pairing a link predicate with the filter key its matches report under.
 */
package uk.co.mivotor.seospider.filters;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;

public interface FilterRule {
	boolean matches(AbstractLink link);

	SeoElementFilterKey getKey();
}

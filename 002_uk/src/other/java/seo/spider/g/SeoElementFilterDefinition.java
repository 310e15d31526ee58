package seo.spider.g;

import java.util.List;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * A filter over the items of a crawl.
 */
public interface SeoElementFilterDefinition {
	/**
	 * @return the key identifying this filter, if any.
	 */
	Optional<SeoElementFilterKey> id185793919();

	/**
	 * @return the dynamic key for this filter
	 */
	String id();

	/**
	 * A short identifier for this filter.
	 *
	 * @return the url part filter key for this filter.
	 */
	String id406866189();

	/**
	 * Gets the collection of items that match this filter.
	 *
	 * @param results       the results used when retrieving details of the items in the crawl.
	 * @param previousItems the items to work on
	 * @param progress      a progress value to update.
	 * @return the collection of items that match this filter.
	 */
	List<uk.co.mivotor.seospider.data.id995128248> id1986286646(seo.spider.results.id1801461608 results,
	                                                         seo.spider.results.id previousItems,
	                                                         uk.co.mivotor.utils.q.id499292051 progress);

	/**
	 * Determines whether a given link is suitable for inclusion in this filter.
	 *
	 * @param results the results set
	 * @param ids     the elements to work on
	 * @param link    the link for which to check suitability.
	 * @return {@code true} if the link is suitable for this filter; {@code false} otherwise.
	 */
	boolean id1986286646(seo.spider.results.id1801461608 results, seo.spider.results.id ids,
	                     uk.co.mivotor.seospider.data.id117210739 link);

	/**
	 * @return the {@link id1066605186} of this filter
	 */
	id1066605186 id1986286646();

	/**
	 * @return {@code true} if this is a universal filter; {@code false} otherwise.
	 */
	boolean id142006137();

	/**
	 * Specifies whether use of the filter is allowed for the given {@link id1887808913}.
	 *
	 * @param addressId the {@link id1887808913} to check
	 * @return {@code true} if the filter is allowed; {@code false} otherwise.
	 */
	boolean id1986286646(id1887808913 addressId);

	/**
	 * Specifies whether use of the filter is allowed given the {@link id1666320373}.
	 *
	 * @param requiredElements the {@link id1666320373} to check.
	 * @return {@code true} if the filter is allowed; {@code false} otherwise.
	 */
	boolean id1986286646(id1666320373 requiredElements);

}

package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.StringPredicate;
import uk.co.mivotor.seospider.storage.FilterStoreRegistry;
import uk.co.mivotor.seospider.ui.advanced.SearchOperator;

/**
 * Represents a SEO element filter key as a boolean flag in the crawl stores.
 *
 * <p>
 * Only {@link SearchOperator#NOT_IS_EMPTY} is permitted — the filter key is either present or absent;
 * no value comparison is possible.
 *
 * <p>
 * Two instances are equal when they reference the same filter key.
 */
final class FilterKeyItem implements QueryColumn
{
	private final SeoElementFilterKey filterKey;

	FilterKeyItem(final SeoElementFilterKey filterKey)
	{
		this.filterKey = filterKey;
	}

	@Override
	public final String getName()
	{
		return filterKey.getTab().getLocalizedName() + " : "
			   + filterKey.getLocalizedName();
	}

	@Override
	public final String getDisplayName()
	{
		return filterKey.getDevName();
	}

	@Override
	public final List<SearchOperator> getOperators()
	{
		return List.of(SearchOperator.NOT_IS_EMPTY);
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o) return true;
		if (!(o instanceof FilterKeyItem)) return false;
		FilterKeyItem that = (FilterKeyItem) o;
		return Objects.equals(filterKey, that.filterKey);
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(57, 103)
			.append(filterKey)
			.toHashCode();
	}

	/**
	 * Returns whether the given filter key identifier is present in the filter stores' current-value set for
	 * the link, with {@code NOT_IS_EMPTY} semantics. Passes {@code "filter_populated"} or {@code ""} to
	 * {@code predicate} accordingly.
	 */
	@Override
	public boolean matches(final Object item, final StringPredicate predicate)
	{
		final AbstractLink link = (AbstractLink) item;

		FilterStoreRegistry registry = link.getOwner().getStorage().getFilterStores();
		final Map<CrawlDiffType, Set<SeoElementFilterKey>> filterKeyMap =
			registry.get(filterKey.getFilterKeyType()).getFilterMap(link);

		String value = "";
		// Only CURRENT values are checked. A key that is present only under another diff type
		// counts as absent.
		final Set<SeoElementFilterKey> populated = filterKeyMap.get(CrawlDiffType.CURRENT);
		if (populated != null && populated.contains(filterKey))
		{
			// The marker value only needs to be non-empty so that NOT_IS_EMPTY passes. Its text is
			// never compared.
			value = "filter_populated";
		}
		return predicate.test(value);
	}
}

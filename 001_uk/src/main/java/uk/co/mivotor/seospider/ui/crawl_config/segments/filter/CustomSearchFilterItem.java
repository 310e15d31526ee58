package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.StringPredicate;

/**
 * Represents one of the user-configured custom search fields as a segment query column.
 *
 * <p>
 * Two instances are equal when they have the same index.
 */
public final class CustomSearchFilterItem implements QueryColumn
{
	private final int index;
	private final SpiderCustomSearchConfig config;

	/**
	 * Creates a new instance for the search entry at {@code index}.
	 *
	 * @param index  zero-based index of the search definition within the crawl configuration
	 * @param config  the custom search configuration holding all defined searches
	 */
	public CustomSearchFilterItem(final int index, final SpiderCustomSearchConfig config)
	{
		this.index = index;
		this.config = config;
	}

	@Override
	public final String getName()
	{
		final String searchName;
		// An index past the current search count can happen after searches are removed from the
		// config. In that case the name falls back to a numbered translated label.
		if (index < config.getSearchCount())
		{
			searchName = config.getSearch(index).getName();
		}
		else
		{
			searchName = Messages.translate("configuration.custom.search", index + 1);
		}

		return String.format("(%03d) %s", index + 1, searchName);
	}

	@Override
	public final String getDisplayName()
	{
		// The display name depends only on the index, so equality also uses only the index and not
		// the config.
		return "Search " + (index + 1);
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		CustomSearchFilterItem that = (CustomSearchFilterItem) o;

		return new EqualsBuilder()
			.append(index, that.index)
			.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(index).toHashCode();
	}

	/**
	 * Tests the value extracted for the search at {@link #index} against the predicate.
	 *
	 * <p>If the configured search no longer exists in the configuration a {@code null}
	 * value is passed. Otherwise the search's mode extracts the value, which is converted
	 * to a string (or {@code null} if absent).
	 */
	@Override
	public boolean matches(final Object item, final StringPredicate predicate)
	{
		final AbstractLink link = (AbstractLink) item;

		Object value = null;

		// When no search exists at this index, null is passed to the predicate rather than an
		// empty string, unlike the other columns in this package.
		if (index < config.getSearchCount())
		{
			CustomSearchInfo search = config.getSearch(index);
			value = search.getMode().extract(link, search, index);
		}

		String stringValue = null;
		if (value != null)
		{
			stringValue = value.toString();
		}

		return predicate.test(stringValue);
	}

}

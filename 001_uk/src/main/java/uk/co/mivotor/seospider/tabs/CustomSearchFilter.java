/*
 * Defines a check for a single custom search, identified by its position in the custom-search
 * config and by its search mode. Both values are fixed at construction. Every configuration adds
 * content type, status code and status columns. Only CONTAINS searches also get an occurrences
 * column, which reads the custom-search config of the session for the requested diff type.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.config.custom.search.SearchMode;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.CustomSearchOccurrencesColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Filter for a single custom search.
 */
public final class CustomSearchFilter extends BaseCheck
{
	/**
	 * Every custom-search instance shares this one name, so instances differ only in index and
	 * mode.
	 */
	private static final CheckName NAME = new CheckName("Custom Search Filter");

	/** The index into the custom-search config. */
	private final int filterIndex;
	/**
	 * Decides, in configureRules, whether the occurrences column is added.
	 */
	private final SearchMode searchMode;

	/**
	 * The index is not range-checked here and is passed unchanged to the occurrences column.
	 */
	public CustomSearchFilter(CheckContext context, int filterIndex, SearchMode searchMode)
	{
		super(NAME, context);
		this.filterIndex = filterIndex;
		this.searchMode = searchMode;
	}

	@Override
	public final DisplaySortData sortOrder()
	{
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
	{
		builder.addField(new ContentTypeColumn())
				.addField(new StatusCodeColumn())
				.addField(new StatusColumn());

		// Any mode other than CONTAINS, or a null mode, ends with just the three base columns.
		if (searchMode == SearchMode.CONTAINS)
		{
			// add number of occurrences column
			SpiderCustomSearchConfig config = context.getSession(diffType).getConfig().getCustomSearchConfig();
			// The config comes from whichever session the context returns for diffType, so each
			// diff side is built from its own session's settings.
			builder.addField(new CustomSearchOccurrencesColumn(filterIndex, config));
		}
	}

}

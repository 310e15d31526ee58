/*
 * Defines the "Meta Description" check. Its sort order depends on the active filter key: the
 * duplicate key sorts by the first numbered description, and any other key asks for none. Fields
 * are an occurrences column, then a file-backed cluster of numbered description, length and
 * pixel-width columns whose count follows each source's meta description list, then indexability
 * columns.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.MetaDescriptionColumn2;
import uk.co.mivotor.seospider.columns.MetaDescriptionLength;
import uk.co.mivotor.seospider.columns.MetaDescriptionOccurrences;
import uk.co.mivotor.seospider.columns.MetaDescriptionPixelWidthColumn2;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Filter for meta descriptions.
 */
public final class MetaDescriptionFilter extends BaseCheck
{
	/**
	 * Every instance shares this single name, and the constructor passes it to BaseCheck.
	 */
	private static final CheckName NAME = new CheckName("Meta Description");

	public MetaDescriptionFilter(CheckContext context)
	{
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder()
	{
		// The id is built from the pattern with index 1. This lines up with the first column the
		// cluster creates, because i = 0 becomes 1 there.
		if (filterKey() == SeoElementFilterKey.META_DESCRIPTON_DUPLICATE)
			return DisplaySortData.ascending(FieldIds.fieldId("Meta Description %d", 1));

		// Every filter key other than the duplicate one asks for no sort column.
		return DisplaySortData.EMPTY;
	}

	/**
	 * Each factory turns a zero-based index into a one-based column number. For example, i = 0
	 * gives description 1, length 1 and pixel width 1, and i = 1 gives the second set. How many
	 * sets a source has comes from getMetaDescriptions().size(). The diffType argument is not
	 * used.
	 */
	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
	{
		builder.addField(new MetaDescriptionOccurrences());
		// numbered description, length and pixel width columns, one set per item
		builder.addCluster(new FileBackedFieldSeries(20, source -> source.getMetaDescriptions().size(),
				List.of(
						i -> new MetaDescriptionColumn2(i + 1),
						i -> new MetaDescriptionLength(i + 1),
						i -> new MetaDescriptionPixelWidthColumn2(i + 1))));
		// The indexability columns follow the cluster, so they come after however many numbered
		// sets it yields.
		builder.addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn());
	}

}

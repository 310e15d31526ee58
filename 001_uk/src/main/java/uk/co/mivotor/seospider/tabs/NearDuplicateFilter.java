/*
 * Defines the "Near Duplicate" check. It sorts descending on the closest near-duplicate match
 * column and adds four fixed columns: closest match, near duplicates, indexability and
 * indexability status. After those it appends a dynamic series drawn from a SmallSequenceSource.
 * The diff type is not read when configuring fields.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.ClosestNearDuplicateMatchColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.NearDuplicatesColumn;
import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * The near-duplicate filter.
 */
public final class NearDuplicateFilter extends BaseCheck
{
	/**
	 * Every instance shares this single name, and the constructor passes it to BaseCheck.
	 */
	private static final CheckName NAME = new CheckName("Near Duplicate");

	public NearDuplicateFilter(CheckContext context)
	{
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder()
	{
		// Sorts on the static column reference exposed by ClosestNearDuplicateMatchColumn, the
		// first field added below.
		return DisplaySortData.descending(ClosestNearDuplicateMatchColumn.column);
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
	{
		// The dynamic series goes last, after the four fixed fields, and its columns are supplied
		// by the source rather than listed here.
		builder
				.addField(new ClosestNearDuplicateMatchColumn())
				.addField(new NearDuplicatesColumn())
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn())
				.addDynamicSeries(new SmallSequenceSource());
	}
}

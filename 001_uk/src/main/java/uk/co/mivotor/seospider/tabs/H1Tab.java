package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.columns.H1Column;
import uk.co.mivotor.seospider.columns.H1LengthColumn;
import uk.co.mivotor.seospider.columns.H1OccurrencesColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldFactory;

/**
 * H1 tab definition.
 * <p>
 * Shows H1 occurrence counts, text and length columns, along with indexability information.
 * </p>
 */
public final class H1Tab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("H1");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public H1Tab(CheckContext context) {
		// Only the context varies between instances; the name is constant.
		super(TAB_NAME, context);
	}

	/**
	 * Returns the display sort data; uses the H1-1 field for the duplicate filter key.
	 *
	 * @return display sort data
	 */
	@Override
	public DisplaySortData sortOrder() {
		// Only the duplicate filter gets a sort, so duplicate H1 values group together; every
		// other filter is unsorted.
		if (filterKey() == SeoElementFilterKey.H1_DUPLICATE) {
			// The format fills in 1, giving the id of the first H1 text column.
			return DisplaySortData.ascending(FieldIds.fieldId("H1-%d", 1));
		}
		return DisplaySortData.EMPTY;
	}

	/**
	 * Registers H1 occurrence, text, length, and indexability columns.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
		// The occurrence count is added before the per-occurrence cluster.
		builder.addField(new H1OccurrencesColumn());

		// Each occurrence yields an H1 text column and an H1 length column; the factories get a
		// zero-based occurrence and add 1, so occurrence 0 becomes H1-1.
		builder.addCluster(new FileBackedFieldSeries(2,
				series -> series.getH1s().size()
				, List.of(
				(FieldFactory<FieldDefinition<?>>) (int occurrence) -> {
					return new H1Column(occurrence + 1);
				},
				(FieldFactory<FieldDefinition<?>>) (int occurrence) -> {
					return new H1LengthColumn(occurrence + 1);
				}
		)
		));

		// Indexability columns always follow the whole H1 cluster.
		builder
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn());
	}

}

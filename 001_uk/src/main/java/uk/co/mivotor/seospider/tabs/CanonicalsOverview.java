/*
 * Builds the "Canonicals" check as a fixed rule set. It starts with a canonical-occurrence column
 * and the indexability columns, then interleaves three dynamic series sources with an HTTP
 * canonical column, and ends with rel next/prev columns for HTML and HTTP. The diffType argument
 * and the config play no part, so every call adds the same fields in the same order.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CanonicalOccurrencesColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.HttpCanonicalColumn;
import uk.co.mivotor.seospider.columns.RelNextHtmlColumn;
import uk.co.mivotor.seospider.columns.RelPrevHtmlColumn;
import uk.co.mivotor.seospider.columns.RelNextHttpColumn;
import uk.co.mivotor.seospider.columns.RelPrevHttpColumn;
import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
import uk.co.mivotor.seospider.columnwrappers.SequenceSource;
import uk.co.mivotor.seospider.columnwrappers.LinkSequenceSource;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class CanonicalsOverview extends BaseCheck {

	private static final CheckName NAME = new CheckName("Canonicals");

	public CanonicalsOverview(CheckContext context) {
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder() {
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> domainBuilder, DiffType diffType) {
		// Fixed fields and dynamic series share one chain. SmallSequenceSource therefore sits
		// between the indexability columns and HttpCanonicalColumn, and the other two sources come
		// after it. Reordering these calls changes where each lands in the builder.
		domainBuilder.addField(new CanonicalOccurrencesColumn()) 
			.addField(new IndexabilityColumn())
			.addField(new IndexabilityStatusColumn())
			.addDynamicSeries(new SmallSequenceSource())
			.addField(new HttpCanonicalColumn())
			.addDynamicSeries(new SequenceSource())
			.addDynamicSeries(new LinkSequenceSource());

		// All four rel columns receive the same argument 1. The HTML pair comes first, then the
		// HTTP pair, with next before prev in each.
		domainBuilder.addField(new RelNextHtmlColumn(1))
			.addField(new RelPrevHtmlColumn(1))
			.addField(new RelNextHttpColumn(1))
			.addField(new RelPrevHttpColumn(1));
	}
}

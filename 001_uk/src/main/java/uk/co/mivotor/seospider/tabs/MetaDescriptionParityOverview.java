/*
 * Builds the "Meta Description Parity" check, which sets a page's meta description and
 * indexability side by side for the current and previous crawls. Each parity column is built with
 * the shared context and a fixed DiffType, and a crawl timestamp column closes the list.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityStatusParityColumn;
import uk.co.mivotor.seospider.columns.MetaDescriptionParityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityParityColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class MetaDescriptionParityOverview extends BaseCheck {
	
	private static final CheckName NAME = new CheckName("Meta Description Parity");
	
	public MetaDescriptionParityOverview(CheckContext context) {
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder() {
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> domainBuilder, DiffType dt) {
		// Both sides of the meta description come first and are given fixed DiffTypes rather than
		// dt. The indexability columns below are grouped by crawl instead: current indexability
		// and status, then previous.
		domainBuilder
			.addField(new MetaDescriptionParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new MetaDescriptionParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new IndexabilityParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_CURRENT));
			
		domainBuilder
			.addField(new IndexabilityParityColumn(context, DiffType.DIFF_PREVIOUS))
			.addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		// The timestamp column is the only one here built without the context or a DiffType, and
		// it is added last.
		domainBuilder
			.addField(new CrawlTimestampColumn());
	}
}

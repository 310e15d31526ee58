/*
 * Builds the rule set for the "All Parity" check from paired parity columns. Each metric gets two
 * fields: one built with DiffType.DIFF_CURRENT and one with DiffType.DIFF_PREVIOUS. Every column
 * receives the context held by BaseCheck. The constructor hands the fixed name and that context to
 * BaseCheck, and configureRules appends the pairs to the builder it is given.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.InternalOutlinksParityColumn;
import uk.co.mivotor.seospider.columns.PageTitleParityColumn;
import uk.co.mivotor.seospider.columns.InlinksParityColumn;
import uk.co.mivotor.seospider.columns.UniqueInternalOutlinksParityColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalOutlinksParityColumn;
import uk.co.mivotor.seospider.columns.UniqueInlinksParityColumn;
import uk.co.mivotor.seospider.columns.MetaDescriptionParityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityParityColumn;
import uk.co.mivotor.seospider.columns.WordCountParityColumn;
import uk.co.mivotor.seospider.columns.H1ParityColumn;
import uk.co.mivotor.seospider.columns.CrawlDepthParityColumn;
import uk.co.mivotor.seospider.columns.ExternalOutlinksParityColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class AllParityOverview extends BaseCheck {
	
	/**
	 * One label is shared by every instance and is handed to BaseCheck by the constructor.
	 */
	private static final CheckName NAME = new CheckName("All Parity");
	
	public AllParityOverview(CheckContext context) {
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder() {
		// This check supplies no sort order of its own and returns the shared EMPTY constant.
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> domainBuilder, DiffType dt) {
		// Every column gets a fixed DiffType rather than dt, so each metric always yields a
		// current field followed by a previous one. That makes twelve pairs, or 24 fields,
		// whatever diff type is passed in. Each chain returns the builder, so the pairs accumulate
		// in call order.
		domainBuilder
			.addField(new IndexabilityParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new IndexabilityParityColumn(context, DiffType.DIFF_PREVIOUS));
		
		domainBuilder
			.addField(new PageTitleParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new PageTitleParityColumn(context, DiffType.DIFF_PREVIOUS));

		domainBuilder
			.addField(new MetaDescriptionParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new MetaDescriptionParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new H1ParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new H1ParityColumn(context, DiffType.DIFF_PREVIOUS));

		domainBuilder
			.addField(new WordCountParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new WordCountParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new CrawlDepthParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new CrawlDepthParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		// From here the pairs cover link counts. Each total is followed by its unique variant, and
		// every pair keeps the same current-then-previous order as the content pairs above.
		domainBuilder
			.addField(new InlinksParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new InlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new UniqueInlinksParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new UniqueInlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new InternalOutlinksParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new InternalOutlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new UniqueInternalOutlinksParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new UniqueInternalOutlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new ExternalOutlinksParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new ExternalOutlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
			
		domainBuilder
			.addField(new UniqueExternalOutlinksParityColumn(context, DiffType.DIFF_CURRENT))
			.addField(new UniqueExternalOutlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
	}
}

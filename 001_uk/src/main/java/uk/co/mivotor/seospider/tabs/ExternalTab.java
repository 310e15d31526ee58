package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.CrawlDepth;
import uk.co.mivotor.seospider.columns.InlinksColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * External tab definition.
 * <p>
 * Shows content type, status information, crawl depth, and inlink count.
 * </p>
 */
public final class ExternalTab extends BaseCheck {
	/**
	 * Label under which this tab's CheckName is created.
	 */
	private static final CheckName TAB_NAME = new CheckName("External");

	/**
	 * Constructs the tab.
	 *
	 * @param context the check context
	 */
	public ExternalTab(CheckContext context) {
		// Only the context varies between instances; the name is constant.
		super(TAB_NAME, context);
	}

	/**
	 * Returns the display sort data (empty).
	 *
	 * @return empty display sort data
	 */
	@Override
	public DisplaySortData sortOrder() {
		// No default sort is applied to this tab.
		return DisplaySortData.EMPTY;
	}

	/**
	 * Registers columns for the external tab.
	 *
	 * @param builder  the field domain builder
	 * @param diffType the diff type
	 */
	@Override
	protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder,
								  DiffType diffType) {
		// Five fixed columns in call order; the crawl depth and inlinks columns follow the status
		// columns.
		builder
				.addField(new ContentTypeColumn())
				.addField(new StatusCodeColumn())
				.addField(new StatusColumn())
				.addField(new CrawlDepth())
				.addField(new InlinksColumn());
	}

}

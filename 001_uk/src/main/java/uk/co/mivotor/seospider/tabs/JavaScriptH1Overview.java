/*
 * Builds the "JavaScript H1" check from a fixed list of six columns. The HTML H1 sits beside the
 * JavaScript H1, followed by indexability, indexability status, status code and status. Neither
 * the diff type nor the config state affects the list, so every call adds the same fields.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.HtmlH1Column;
import uk.co.mivotor.seospider.columns.JsH1Column;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class JavaScriptH1Overview extends BaseCheck {

	private static final CheckName NAME = new CheckName("JavaScript H1");
	
	public JavaScriptH1Overview(CheckContext context) {
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder() {
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> domainBuilder, DiffType dt) {
		// HtmlH1Column and JsH1Column are added first so the two H1 values stay adjacent in the
		// builder. None of these columns takes the context or a DiffType, unlike the parity
		// columns.
		domainBuilder
			.addField(new HtmlH1Column())
			.addField(new JsH1Column())
			.addField(new IndexabilityColumn())
			.addField(new IndexabilityStatusColumn())
			.addField(new StatusCodeColumn())
			.addField(new StatusColumn());
	}
}

/*
 * Comparison column showing a row's external outlink count as found in the session chosen by the
 * DiffType, such as the previous or current crawl.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ExternalOutlinksColumn2 extends AbstractColumnDataBase {

	private static final String externalOutlinksLabel = Messages.translate("table.column.external_outlinks");

	public ExternalOutlinksColumn2(CrawlContext results, DiffType type) {
		// The id is prefixed with the enum constant name, e.g. DIFF_PREVIOUS gives
		// "DIFF_PREVIOUSExternalOutLinks", so one column per diff type can coexist.
		super(results, type,
				type.name() + "ExternalOutLinks",
				type.getDisplayName() + " " + externalOutlinksLabel, 150);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink firstRow) {
		Integer value = null;
		AbstractLink match = findDiffRow(firstRow);
		// With no matching row in that session the value stays null, so the cell is blank instead
		// of showing zero.
		if (match != null) {
			value = match.getOutlinkCounts().getExternalCount();
		}
		return value;
	}

}

package seo.spider.columndata;

import uk.co.mivotor.seospider.console.ConsoleCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsDebugColumn extends AbstractColumnData {

	public JsDebugColumn() {
		super("JS Debug", Messages.translate("table.column.js_debug"), 76);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		// The value stays null when the store returns the EMPTY sentinel. The cell is then blank
		// instead of showing zero debug messages.
		Integer count = null;
		ConsoleCounts counts = IssueStore.loadCounts(row);
		if (counts != ConsoleCounts.EMPTY) {
			count = counts.getDebugCount();
		}
		return count;
	}

}

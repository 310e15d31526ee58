/*
 * Integer column giving the difference between the word counts of a row's secondary and primary
 * data, with custom cell handlers supplied for the source and target sides of the table.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatHandler;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatLogger;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

public final class JsWordCountChangeColumn2 extends AbstractColumnData {

	private static String columnTitle = Messages
			.translate("table.column.js_word_count_change");

	public JsWordCountChangeColumn2() {
		super("JS Word Count Change", columnTitle, 136);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	public final <S, T> Collection<CellEventHandler<S, T>> getSourceMappings() {
		return List.of(new StatLogger<>());
	}

	@Override
	public final <S, T> Collection<TreeCellDecorator<S, T>> getTargetMappings() {
		return List.of(new StatHandler<>());
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		Integer change = null;
		boolean javascriptEnabled = row.getCrawlResults().getPersistableState()
				.getCrawlConfig().isJavaScriptEnabled();
		// Both the row's isNofollow flag and JavaScript being enabled in the crawl config are
		// needed; otherwise the cell is null and shows blank.
		if (row.isNofollow() && javascriptEnabled) {
			int previous = row.getPrimary().getWordCount();
			int current = row.getSecondary().getWordCount();
			// Secondary minus primary: primary 500 and secondary 620 give 120, while a drop gives
			// a negative number.
			change = current - previous;
		}
		return change;
	}

}

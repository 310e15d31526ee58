/*
 * Integer column showing the word count from a row's secondary data, only for crawls with
 * JavaScript enabled.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsWordCountColumn extends AbstractColumnData {

	private static String columnTitle = Messages.translate("table.column.js_word_count");

	public JsWordCountColumn() {
		super("JS Word Count", columnTitle, 166);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		boolean javascriptEnabled = row.getCrawlResults().getPersistableState().getCrawlConfig().isJavaScriptEnabled();
		// With JavaScript off the cell is null, so it shows blank rather than zero.
		return javascriptEnabled? row.getSecondary().getWordCount() : null;
	}

}

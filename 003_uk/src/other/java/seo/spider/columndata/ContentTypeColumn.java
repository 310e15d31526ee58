/*
 * String column, 200 wide, whose value for each row is the charset name returned by the row; no
 * config or crawl state is consulted.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ContentTypeColumn extends AbstractColumnData {

	public ContentTypeColumn() {
		super("Content Type", Messages.translate("table.column.content_type"), 200);
	}

	@Override
	public final Class<?> getValueType() {
		return String.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		return row.getCharsetName();
	}

}

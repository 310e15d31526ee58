/*
 * String column naming the type of a row's first link, or empty when the row has no links.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RedirectTypeColumn extends AbstractColumnData {

	public RedirectTypeColumn() {
		super("Redirect Type", Messages.translate("table.column.redirect_type"), 120);
	}

	@Override
	public final Class<?> getValueType() {
		return String.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		List<Link> links = row.getLinks();
		if (links.isEmpty()) {
			return "";
		}
		// Only the first link counts; any further links in the list are ignored for this cell.
		return links.get(0)
				.getType()
				.toString();
	}

}

/*
 * Column showing the text of the first heading from the page's primary element, or an empty string
 * when it has none.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * HTML H1 column data.
 *
 */
public final class HtmlH1Column extends ColumnDef {


	/**
	 * Constructor.
	 */
	public HtmlH1Column() {
		super("HTML H1", title, 114);
	}
	private static String title = uk.co.mivotor.seospider.i18n.Messages.translate("table.column.html_h1");

	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	@Override
	protected Object getValue(AbstractLink dbPage) {
		String value = "";
		List<Heading> h1 = dbPage.getPrimary().getHeadings();
		// Only the first heading is shown; any later ones are ignored.
		if (!h1.isEmpty()) {
			value = h1.get(0).getText();
		}
		return value;
	}
}

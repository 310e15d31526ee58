/*
 * Integer column giving the character length of a link's nth title. The one-based position fills
 * in the header and translated texts and is stored zero-based.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column data for measuring the title length (n-chars)
 * 
 *
 */
public final class TitleLengthColumn extends BaseTitleColumn {

	private final int index;

	/**
	 * Returns the column name from the index [1..N]
	 */
	public static String getColumnName(int oneBasedIndex) {
		// Builds the same name the constructor passes to super; position 2 gives "Title 2 Length".
		return "Title " + oneBasedIndex + " Length";
	}
	
	/**
	 * Constructor
	 */
	public TitleLengthColumn(int oneBasedIndex, boolean enabled) {
		super("Title " + oneBasedIndex + " Length", //
				Messages.translate("table.column.title_length", oneBasedIndex), //
				Messages.translate("table.column.title_length.base"), //
				100, //
				enabled);
		this.index = oneBasedIndex - 1;
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink data) {
		Integer len = null;
		// Null when the record's getRedirects() is false; otherwise 0 stands in when the link has
		// fewer titles than the position.
		if (data.getOwner().getPage().getRecord().getRedirects()) {
			len = 0;
			List<String> values = data.getTitles();
			if (index < values.size()) {
				// String.length counts UTF-16 units, so the title "Home" gives 4.
				len = values.get(index).length();
			}
		}
		return len;
	}

}

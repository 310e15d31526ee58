/*
 * Integer column giving the rendered pixel width of a link's nth title. The width is measured by
 * the title field of a default SERP layout that each column instance creates once. The one-based
 * position fills in the header texts and is stored zero-based.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;

/**
 * Column data for measuring the title size in px
 * 
 *
 */
public final class TitlePixelWidthColumn extends BaseTitleColumn {

	/**
	 * Built once in the constructor and reused by every computeValue call on this instance.
	 */
	private AbstractSerpPanel pixelWidthMeasurer;
	private int index;

	/**
	 * Returns the column name from the index [1..N]
	 */
	public static String getColumnName(int oneBasedIndex) {
		return "Title " + oneBasedIndex + " Pixel Width";
	}
	
	/**
	 * Constructor
	 */
	public TitlePixelWidthColumn(int oneBasedIndex, boolean enabled) {
		super("Title " + oneBasedIndex + " Pixel Width", //
				Messages.translate("table.column.title_pixel_width", oneBasedIndex), //
				Messages.translate("table.column.title_pixel_width.base"), //
				110, //
				enabled);
		this.index = oneBasedIndex - 1;
		pixelWidthMeasurer = SerpLayouts.createDefaultLayout();
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink data) {
		Integer len = null;
		// Null when the record's getRedirects() is false; otherwise 0 covers a link with too few
		// titles, e.g. one title at position 2.
		if (data.getOwner().getPage().getRecord().getRedirects()) {
			len = 0;
			List<String> values = data.getTitles();
			if (index < values.size()) {
				len = pixelWidthMeasurer.getTitleField().measure(values.get(index));
			}
		}
		return len;
	}

}

/*
 * Names the sitemap hreflang column series by handing a fixed series id to the base class; getName
 * returns a label translated once when the class is loaded.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class SitemapHreflangColumn2 extends ColumnBasename {

	private static final FieldSeriesId SERIES_ID;
	private static final String        key;

	static {
		SERIES_ID = new FieldSeriesId("Sitemap hreflang");
		key = Messages.translate("table.column.sitemap_hreflang_basename");
	}

	public SitemapHreflangColumn2() {
		super(SERIES_ID);
	}

	@Override
	public final String getName() {
		return key;
	}
}

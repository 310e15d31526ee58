/*
 * Names the Sitemap hreflang URL column family. It gives ColumnBasename a fixed series id, and
 * getName returns a header text translated once when the class is loaded.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 *
 * Column definition for base of Sitemap hreflang URL field
 *
 */
final public class SitemapHreflangUrlColumn2 extends ColumnBasename {
    private static final FieldSeriesId seriesId = new FieldSeriesId("Sitemap hreflang URL");
    private static final String key = Messages.translate("table.column.sitemap_hreflang_url_basename");

    public SitemapHreflangUrlColumn2() {
        super(seriesId);
    }

    @Override
    public final String getName() {
        return key;
    }
}

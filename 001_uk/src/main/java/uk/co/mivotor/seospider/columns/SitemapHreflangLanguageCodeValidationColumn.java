/*
 * Names a column series for sitemap hreflang language code validation: the series id is fixed, and
 * getName returns a translated base name that is resolved once, when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class SitemapHreflangLanguageCodeValidationColumn extends ColumnBasename {
    private static final FieldSeriesId DISPLAY_NAME = new FieldSeriesId("Sitemap hreflang Language Code Valid");
    private static final String BASENAME = Messages.translate("table.column.sitemap_hreflang_language_code_validation_basename");

    public SitemapHreflangLanguageCodeValidationColumn() {
        super(DISPLAY_NAME);
    }

    @Override
    public final String getName() {
        return BASENAME;
    }
}

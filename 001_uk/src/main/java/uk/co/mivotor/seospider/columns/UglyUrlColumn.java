/*
 * Provides a wide text column whose value comes straight from UrlUtils.toUglyUrl for each link.
 * Unlike the title and readability columns, no crawl config setting gates it.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import seo.spider.spider.UrlUtils;

/** Columns representing if the URL is considered ugly */
public final class UglyUrlColumn extends BaseColumn {

    private static FieldId NAME = new FieldId("Ugly URL");
    private static String LABEL = Messages.translate("table.column.ugly_url");

    public UglyUrlColumn() {
        super(NAME, LABEL);
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 500;
    }

    /**
     * The cell holds whatever toUglyUrl returns for the link, computed again on every call.
     */
    @Override
    public final Object extractValue(AbstractLink link) {
        return UrlUtils.toUglyUrl(link);
    }
}

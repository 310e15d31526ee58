/*
 * String column named Redirect URL and titled by its translation key, whose cell value is the
 * result of the link's getContentHash.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RedirectUrlColumnData extends AbstractColumnData {

    public RedirectUrlColumnData() {
        super("Redirect URL", Messages.translate("table.column.redirect_url"), 500);
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return data.getContentHash();
    }
}

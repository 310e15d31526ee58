/*
 * String column titled by the pretty URL translation key, whose cell value is the link's
 * getPrettyUrl result.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PrettyUrlColumnData extends AbstractColumnData {

    public PrettyUrlColumnData() {
        super("Pretty URL", Messages.translate("table.column.pretty_url"), 500);
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return data.getPrettyUrl();
    }
}

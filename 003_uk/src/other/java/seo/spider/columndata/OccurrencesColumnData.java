/*
 * Integer column giving the size of the link's occurrences list, recomputed for each link passed
 * in.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OccurrencesColumnData extends AbstractColumnData {

    public OccurrencesColumnData() {
        super("Occurrences", Messages.translate("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return data.getOccurrences().size();
    }
}

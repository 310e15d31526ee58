/*
 * Shows how many occurrences a row has, as the size of its occurrence list, in an integer column.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OccurrencesColumn5 extends AbstractColumnData {

    public OccurrencesColumn5() {
        super("Occurrences", Messages.translate("table.column.occurrences"), 100);
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        return data.getOccurrences().size();
    }
}

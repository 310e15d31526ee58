/*
 * Integer column whose value is the link's getLoremIpsumOccurrences result. It shares its
 * translated title key with OccurrencesColumnData but has its own internal name.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class LoremIpsumOccurrencesColumnData extends AbstractColumnData {

    public LoremIpsumOccurrencesColumnData() {
        super("LoremIpsumOccurrences", Messages.translate("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return data.getLoremIpsumOccurrences();
    }

}

/*
 * String column labelled Last Modified whose cells sort with DateHeaderComparator rather than
 * plain string order. computeValue returns whatever the link's getHtmlValidation gives.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.columns.DateHeaderComparator;

public final class LastModifiedColumnData extends AbstractColumnData {

    private static String lastModifiedLabel = Messages.translate("table.column.last_modified");

    public LastModifiedColumnData() {
        super("Last Modified", lastModifiedLabel, 250);
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    public Comparator<String> getComparator() {
        return new DateHeaderComparator();
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return data.getHtmlValidation();
    }
}

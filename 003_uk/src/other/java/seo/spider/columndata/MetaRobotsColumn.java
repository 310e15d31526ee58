/*
 * Shows one meta robots entry per numbered column. Column n reads the content of element n - 1 in
 * the MetaTag list returned by getCssLinks.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.i18n.Messages;

public class MetaRobotsColumn extends AbstractColumnData {

    private final int index;

    public MetaRobotsColumn(final int colNum, boolean visible) {
        super(
                getLabel(colNum),
                Messages.translate("table.column.meta_robots", colNum),
                Messages.translate("table.column.meta_robots.base"),
                400,
                visible
        );
        // Column numbers start at 1, so column 1 reads element 0.
        index = colNum - 1;
    }

    public static String getLabel(int index) {
        return "Meta Robots " + index;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        String value = "";
        final List<MetaTag> metaRobots = acd.getCssLinks();
        // A link with fewer tags gets an empty string, not null, so colNum 3 with two tags yields
        // "".
        if (index < metaRobots.size()) {
            value = metaRobots.get(index).getContent();
        }
        return value;
    }

}

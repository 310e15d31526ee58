/*
 * Column showing the text returned by the record's getMatchedRobotsLine, typed as String and 600
 * wide.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MatchedRobotsLineColumnData extends AbstractColumnData {

    public MatchedRobotsLineColumnData() {
        super("Matched Robots.txt Line", Messages.translate("table.column.matched_robots_line"), 600);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink record) {
        // The record's value is shown as is; fetchValue in the base class turns a runtime failure
        // here into null.
        return record.getMatchedRobotsLine();
    }

}

/*
 * Shows one X-Robots-Tag header value per row, picked by a fixed column number, so numbered
 * columns list a URL's values in list order.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class XRobotsTagColumn extends AbstractColumnData {

    /**
     * Builds the column key from the same number the constructor uses to pick the value, so
     * getColumnName(3) gives "X-Robots-Tag 3" and reads the third value.
     */
    public static String getColumnName(int columnNo) {
        return "X-Robots-Tag " + columnNo;
    }

    private final int index;

    public XRobotsTagColumn(int columnNo, boolean visible) {
        super(getColumnName(columnNo),
              Messages.translate("table.column.x_robots_tag", columnNo),
              Messages.translate("table.column.x_robots_tag.base"), 400, visible);
        // One-based column number. "X-Robots-Tag 1" shows the first header value.
        this.index = columnNo - 1;
    }

    /**
     * Shorthand that creates the column visible.
     */
    public XRobotsTagColumn(int columnNo) {
        this(columnNo, true);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        String value = "";
        final List<String> items = data.getXRobotsTags();
        if (index < items.size()) {
            // Values past the end of the list show as an empty string.
            value = items.get(index);
        }
        return value;
    }
}

/*
 * Shows one X-Robots-Tag value of a URL per column, numbered from 1 in the name and read
 * zero-based, so X-Robots-Tag 2 shows the second tag.
 */
package seo.spider.columndata;

import java.util.List;

public class XRobotsTagColumn extends ColumnDefinition {

    private final int index;

    public XRobotsTagColumn(int index, boolean visible) {
        super(getName(index), Messages.getString("table.column.x_robots_tag", index), Messages.getString("table.column.x_robots_tag.base"), 400, visible);
        this.index = index - 1;
    }

    /**
     * Convenience constructor that builds a visible column.
     */
    public XRobotsTagColumn(int index) {
        this(index, true);
    }

    public static String getName(int index) {
        return "X-Robots-Tag " + index;
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        final String value = "";
        final List<String> tags;

        // Fewer tags than the column's position give an empty string rather than null.
        if (index < (tags = urlData.getXRobotsTags()).size()) {
            return tags.get(index);
        }

        return value;
    }
}

/*
 * One numbered column per meta robots directive. Column N shows the content of the Nth meta tag
 * returned for the link's primary data, or an empty string when there are fewer tags.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.data.AbstractLink;

public class HtmlMetaRobotsColumn extends AbstractColumnData {

    private final int mIndex;

    public HtmlMetaRobotsColumn(final int columnNumber, final boolean initVisible) {
        super(metaRobotsName(columnNumber),
              uk.co.mivotor.seospider.i18n.Messages.translate("table.column.html.meta_robots", columnNumber),
              uk.co.mivotor.seospider.i18n.Messages.translate("table.column.meta_robots.base"),
              400,
              initVisible);
        // Converts the 1-based column number to a list index, so column 1 reads element 0.
        mIndex = columnNumber - 1;
    }


    /**
     * The constructor builds its identifier with this method, so callers looking a column up by
     * name get a matching string.
     */
    public static String metaRobotsName(final int columnNumber) {
        return "HTML Meta Robots " + columnNumber;
    }


    @Override
    public final Class<?> getValueType() {
        return String.class;
    }


    @Override
    protected final Object setVisible(final AbstractLink data) {
        String metaRobots;
        final List<MetaTag> directives = MetaFilters.id406866189(data.getPrimary().id());

        metaRobots = "";

        // Example: column 3 with two tags gives index 2, which is not below size 2, so the cell
        // stays empty instead of throwing.
        if (mIndex < directives.size()) {
            metaRobots = directives.get(mIndex).getContent();
        }
        return metaRobots;
    }

}

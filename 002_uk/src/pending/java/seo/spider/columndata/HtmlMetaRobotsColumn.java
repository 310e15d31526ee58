package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id615660173;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * One of several numbered meta robots columns; columnNumber is 1-based, so column 1 reads
 * directive 0.
 */
public class HtmlMetaRobotsColumn extends id406866189 {

    private final int mIndex;

    public HtmlMetaRobotsColumn(final int columnNumber, final boolean initVisible) {
        super(metaRobotsName(columnNumber),
              uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html.meta_robots", columnNumber),
              uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_robots.base"),
              400,
              initVisible);
        // Converts the 1-based column number to a list index, e.g. column 3 reads
        // directives.get(2).
        mIndex = columnNumber - 1;
    }


    public static String metaRobotsName(final int columnNumber) {
        return "HTML Meta Robots " + columnNumber;
    }


    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }


    @Override
    protected final Object id1986286646(final id995128248 data) {
        String metaRobots;
        final List<id1706224008> directives = id615660173.id406866189(data.id().id());

        metaRobots = "";

        // Pages with fewer directives than this column's number show an empty string instead of
        // failing.
        if (mIndex < directives.size()) {
            metaRobots = directives.get(mIndex).id142006137();
        }
        return metaRobots;
    }

}

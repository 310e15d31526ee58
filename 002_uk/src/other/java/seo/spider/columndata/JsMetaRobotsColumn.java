/*
 * Defines the numbered JS Meta Robots columns, each showing the id142006137 text of one
 * id1706224008 entry from the list built from the row's id234677204 data. MetaRobotsManager.jsMeta
 * uses the same source and name function.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id615660173;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Shows JS Meta Robots in their "JS Meta Robots 1", "JS Meta Robots 2" etc columns
 */
public class JsMetaRobotsColumn extends id406866189 {

    private final int index;

    public JsMetaRobotsColumn(final int value, final boolean enabledByDefault) {
        super(JsMetaRobotsColumn.id1986286646(value),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js.meta_robots", Integer.valueOf(value)),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_robots.base"),
                400, enabledByDefault);
        // value is one-based, so "JS Meta Robots 1" reads element 0. A value of 0 would give index
        // -1 and fail on get for a non-empty list.
        index = value - 1;
    }

    public static String id1986286646(final int i) {
        return "JS Meta Robots " + i;
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        String data = "";
        final List<id1706224008> metaRobots =
                id615660173.id406866189(u.id234677204().id());
        if (index < metaRobots.size()) {
            data = metaRobots.get(index).id142006137();
        }

        return data;
    }

}

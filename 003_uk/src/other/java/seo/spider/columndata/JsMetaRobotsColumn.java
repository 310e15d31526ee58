/*
 * Numbered string column that shows the content of one robots meta tag from the rendered page. The
 * column number is 1-based in the name and title.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.i18n.Messages;

public class JsMetaRobotsColumn extends AbstractColumnData {

    /**
     * Zero-based position in the filtered robots tag list, so "JS Meta Robots 1" reads element 0.
     */
    private final int index;

    public static String nameFor(int index)
    {
        return "JS Meta Robots " + index;
    }

    public JsMetaRobotsColumn(int i, boolean visible) {
        super(nameFor(i), Messages.translate("table.column.js.meta_robots", i), Messages.translate("table.column.meta_robots.base"), 400, visible);
        index = i - 1;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink row) {
        String s0 = "";
        // MetaFilters.getRobotsTags narrows the rendered page's meta tags to the robots ones
        // before indexing.
        List<MetaTag> list = MetaFilters.getRobotsTags(row.getRenderedData().getMetaTags());

        // Rows with fewer robots tags than the column number get ""; for example, column 2 on a
        // row with one robots tag.
        if (index < list.size()) {
                s0 = list.get(index).getContent();
        }

        return s0;
    }

}

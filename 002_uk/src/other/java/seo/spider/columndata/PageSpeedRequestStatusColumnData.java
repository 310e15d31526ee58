/*
 * Column for the PageSpeed request status, handing the superclass a fixed title, a translation
 * key, a getter that reads the status from the row, and one identity formatter.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.function.UnaryOperator;

public final class PageSpeedRequestStatusColumnData extends id1986286646 {

    private static String title = "PageSpeed Request Status";

    public PageSpeedRequestStatusColumnData() {
        super(title, "pagespeed.column.request_status", d -> d.id1986286646().
                        id2017611188().id995128248(),
                List.of((UnaryOperator<String>) v -> v));
    }
}

/*
 * String column showing the text of the first heading in a resource's heading list. It shows an
 * empty string when the list is empty.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id995128248;

public final class JsH1Column extends id406866189 {

    private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_h1");

    public JsH1Column() {
        super("JS H1",
                title,
                114);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(id995128248 input) {

        String firstH1 = "";
        List<Heading> headings = input.id234677204().id406866189();
        // Only element 0 is read; any later headings are ignored.
        if (!headings.isEmpty()) {
            firstH1 = headings.get(0).id1986286646();
        }

        return firstH1;
    }

}

/*
 * Column showing the first H1 of a page. It reads the items from the link's getPrimary() and
 * returns the content of the first one as a Heading, or an empty string when that list is empty.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HtmlH1ColumnData extends AbstractColumnData {
    
    private static String h1Label = Messages.translate("table.column.html_h1");
    
    public HtmlH1ColumnData() {
        super("HTML H1", h1Label, 114);
    }
    
    @Override
    public Class<?> getValueType() {
        return String.class;
    }
    
    @Override
    protected Object computeValue(AbstractLink data) {
        String h1 = "";
        List<?> list = data.getPrimary().getItems();
        if (!list.isEmpty()) {
            h1 = ((Heading) list.get(0)).getContent();
        }
        return h1;
    }
}

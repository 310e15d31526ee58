/*
 * Defines a numeric column titled with the translated URLs label, 60 wide and initially visible.
 * Its computed cell value is null for every link.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ChildCountColumn extends AbstractColumnData {
    
    private static String urlsLabel = Messages.translate("column.urls");
    
    public ChildCountColumn() {
        super("ChildCount", urlsLabel, urlsLabel, 60, true);
    }
    
    @Override
    public Class<?> getValueType() {
        return Number.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        return null;
    }
}

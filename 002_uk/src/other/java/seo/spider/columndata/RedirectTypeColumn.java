/*
 * Shows the type of the first redirect recorded for a URL as text, or an empty string when there
 * are no redirects.
 */
package seo.spider.columndata;

import java.util.List;

public final class RedirectTypeColumn extends ColumnDefinition {

    public RedirectTypeColumn() {
        super("Redirect Type", Messages.getString("table.column.redirect_type"), 120);
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        final List<Redirect> redirectList;
        if ((redirectList = urlData.getRedirects()).isEmpty()) {
            return "";
        } else {
            // Only the first entry counts; any later redirects in the list are ignored.
            return redirectList.get(0).getType().toString();
        }
    }
}

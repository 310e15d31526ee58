/*
 * Shows the page title taken from the row's secondary data, only for crawls whose config has
 * JavaScript rendering enabled; any other crawl gets null for every row.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsTitleColumn extends AbstractColumnData {

    private static String jsTitle = Messages.translate("table.column.js_title");

    public JsTitleColumn() {
        super("JS Title", jsTitle, 128);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {

        //we should only show data for the last entry if we're rendering
        final boolean isRendering = data.getOwner().getConfig().getExcludeManager().isJavaScriptEnabled();
        return isRendering ? data.getSecondary().getTitle() : null;
    }

}

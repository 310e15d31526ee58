package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class JsTitleColumn extends AbstractColumnData {

    private static String jsTitle = Messages.get("table.column.js_title");

    public JsTitleColumn() {
        super("JS Title", jsTitle, 128);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractCacheableData data) {

        //we should only show data for the last entry if we're rendering
        final boolean isRendering = data.getContext().getPersistableState().getCrawlConfig().isJavaScriptEnabled();
        // Null rather than an empty string when JavaScript rendering is off for the whole crawl.
        // Otherwise the title comes from the last entry.
        return isRendering ? data.getLastEntry().getTitle() : null;
    }

}

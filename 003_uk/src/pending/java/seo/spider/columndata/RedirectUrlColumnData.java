package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Shows the redirect target URL, with a wide default width of 500.
 */
public final class RedirectUrlColumnData extends AbstractColumnData {

    public RedirectUrlColumnData() {
        super("Redirect URL", Messages.get("table.column.redirect_url"), 500);
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return data.getContentHash();
    }
}

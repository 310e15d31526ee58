/*
 * Integer column showing the unique external outlinks count from the link's JS result. It returns
 * null when JS crawling is disabled in the owner's config, so the cell stays blank instead of
 * showing 0.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsUniqueExternalOutlinksColumnData extends AbstractColumnData {

    public JsUniqueExternalOutlinksColumnData() {
        super("JS Unique External Outlinks", Messages.translate("table.column.js_unique_external_outlinks"), 180);
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        boolean isEnabled = data.getOwner().getConfig().getExcludeManager().isJsCrawlingEnabled();
        if (isEnabled) {
            return data.getJsResult().getUniqueExternalOutlinks();
        } else {
            return null;
        }
    }
}

/*
 * Integer column showing the unique inlink count stored for a link's URL in the owner's
 * InlinkCountsDatabase, when its setting is enabled.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;

public final class JsUniqueInlinksColumn extends AbstractColumnData {
    
    public JsUniqueInlinksColumn() {
        super(
            "JS Unique Inlinks",
            Messages.translate("table.column.js_unique_inlinks"),
            100
        );
    }
    
    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        final boolean enabled = data.getOwner().getColumnConfig().getSettings().isJsUniqueInlinksEnabled();
        final InlinkCountsDatabase inlinkCounts = data.getOwner().getInlinkCounts();
        
        // When the setting is off the value is null rather than zero, and the database is never
        // asked for counts.
        return enabled ? inlinkCounts.getCounts(data.getUrl()).getCount() : null;
    }
}

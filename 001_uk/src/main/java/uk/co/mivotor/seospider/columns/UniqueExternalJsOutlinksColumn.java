/*
 * Numeric column that shows how many unique external JavaScript outlinks a link has, read from its
 * outbound link counts.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueExternalJsOutlinksColumn extends BaseColumn {
    static private FieldId title = new FieldId("Unique External JS Outlinks");
    static private String labelKey = Messages.translate("table.column.js_unique_external_outlinks");

    public UniqueExternalJsOutlinksColumn() {
        super(title, labelKey);
    }

    @Nullable
    private static Integer getUniqueExternalJsOutlinks(AbstractLink link) {
        Integer count = null;
        // Gated by the external link storage setting: when it is off, count stays null and the
        // cell is empty rather than 0.
        boolean enabled = link.getOwner().getConfig().getCrawlConfig().getStoreExternalLinks();
        if (enabled) {
            // The figure comes from the link's outbound link counts, not from a stored inlink
            // database.
            count = link.getOutboundLinkCounts().getNumJsUniqueExternalOutlinks();
        }

        return count;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public int getWidth() {
        return 180;
    }

    @Nullable
    @Override
    public Object extractValue(AbstractLink entityToExtract) {
        return getUniqueExternalJsOutlinks(entityToExtract);
    }
}

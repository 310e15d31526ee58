/*
 * Numeric column, 180 wide, that shows the number of unique external outlinks counted for each
 * link.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueExternalOutlinksColumn extends BaseColumn {
    private static FieldId label = new FieldId("Unique External Outlinks");
    private static String key = Messages.translate("table.column.unique_external_outlinks");

    public UniqueExternalOutlinksColumn() {
        super(label, key);
    }

    @Nullable
    private static Integer getUniqueExternalOutlinks(final AbstractLink link) {
        // The count is shown only when the crawl config stores external links. Otherwise the
        // method returns null, giving an empty cell so the count does not read as zero.
        final boolean storeExternalOutlinks = link.getOwner().getConfig().getCrawlConfig().getStoreExternalLinks();
        final Integer count;
        if (storeExternalOutlinks) {
            count = link.getOutboundLinkCounts().getNumUniqueExternalOutlinks();
        } else {
            count = null;
        }
        return count;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 180;
    }

    @Nullable
    @Override
    public final Object extractValue(final AbstractLink link) {
        return getUniqueExternalOutlinks(link);
    }
}

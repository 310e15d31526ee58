/*
 * Supplies a numeric table column giving how many canonical links a crawled link has, as counted
 * by CanonicalLinks.countCanonicals. The count is produced only when the owning crawl's
 * configuration stores canonicals. Otherwise the cell value is null, so the cell is blank rather
 * than showing zero.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class CanonicalOccurrencesColumn extends BaseColumn {

    private static FieldId header = new FieldId("Mode Specific Canonical Occurrences");
    private static String titleKey = Messages.translate("table.column.occurrences");

    public CanonicalOccurrencesColumn() {
        super(header, titleKey);
    }

    /**
     * Reads the store-canonicals setting through the link's owner on each call, so a changed
     * configuration takes effect at the next extraction.
     */
    private static Integer occurrencesFrom(AbstractLink link) {
        Integer occurrences = null;
        boolean extractCanonicalTag;
        if (extractCanonicalTag = link.getOwner().getConfig().getCrawlConfig().getStoreCanonicals()) {
            occurrences = CanonicalLinks.countCanonicals(link);
        }
        return occurrences;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final Object extractValue(final AbstractLink link) {
        return occurrencesFrom(link);
    }
}

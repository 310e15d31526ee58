/*
 * Numeric column that shows how many unique hyperlinks point to a URL, looked up in the crawl's
 * result store by the link's URL.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueInlinksColumn extends BaseColumn {
    static private FieldId title = new FieldId("Unique Inlinks");
    static private String labelKey = Messages.translate("table.column.unique_inlinks");

    public UniqueInlinksColumn() {
        super(title, labelKey);
    }

    /**
     * Public and static so other code can reuse the same lookup without a column instance.
     */
    public static Integer getUniqueInlinks(AbstractLink entityToExtract) {
        boolean enabled = entityToExtract.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks();
        InlinkCountsDatabase database = entityToExtract.getOwner().getResultStore();
        // getCounts runs only when internal link storage is enabled; otherwise null is returned
        // and the cell is blank.
        return enabled ? database.getCounts(entityToExtract.getUrl()).getUniqueHyperLinks() : null;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Nullable
    @Override
    public Object extractValue(AbstractLink entityToExtract) {
        return getUniqueInlinks(entityToExtract);
    }
}

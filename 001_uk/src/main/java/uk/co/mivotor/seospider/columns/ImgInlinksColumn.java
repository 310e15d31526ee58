/*
 * Numeric column, 75 wide, that shows how many image links point at each URL. The figure comes
 * from the inbound link counts held in the owning session's result store.
 */
package uk.co.mivotor.seospider.columns;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class ImgInlinksColumn extends BaseColumn {
    private static FieldId label = new FieldId("IMG Inlinks");
    private static String key = Messages.translate("table.column.img_inlinks");

    public ImgInlinksColumn() {
        super(label, key);
    }

    /**
     * The counts are looked up by the link's URL on every call. The returned record must be
     * non-null, because its image link count is read without a check.
     */
    private static Integer countImgInlinks(final AbstractLink link) {
        final InboundLinkCounts record = link.getOwner().getResultStore().getCounts(link.getUrl());
        return record.getImageLinks();
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 75;
    }

    @Override
    public final Object extractValue(final AbstractLink link) {
        return countImgInlinks(link);
    }
}

/*
 * Supplies a numeric table column whose value for each crawled link is the number of path segments
 * in its URL, as counted by UrlNormalizer. Values are sorted with a NullsLastIntegerComparator,
 * and both the typed and the untyped value methods go through the same reader.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.NullsLastIntegerComparator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.fields.FieldId;

public final class FolderDepthColumn extends BaseColumn {
    private static FieldId DISPLAY_NAME = new FieldId("Folder Depth");
    private static String LABEL = Messages.translate("table.column.folder_depth");

    public FolderDepthColumn() {
        super(DISPLAY_NAME, LABEL);
    }

    private static Integer readDepth(AbstractLink link) {
        return UrlNormalizer.countPathSegments(link.getUrl());
    }

    @Override
    protected final Comparator<Integer> createComparator() {
        return new NullsLastIntegerComparator();
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 90;
    }

    @Override
    public final Object extractValue(final AbstractLink obj) {
        return readDepth(obj);
    }

    @Override
    public final Object computeValue(final Object obj) {
        // The cast means any argument other than an AbstractLink throws ClassCastException.
        return readDepth((AbstractLink) obj);
    }

}

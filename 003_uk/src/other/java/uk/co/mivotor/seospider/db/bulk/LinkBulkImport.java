/*
 * Bulk-writes crawled links into the links table. writeRows first saves the canonical and MIME
 * type strings through UniqueUrlTable to get their indexes. It then turns each link into a
 * 21-value row in column order and inserts all the rows together.
 */
package uk.co.mivotor.seospider.db.bulk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DatabaseProvider;
import uk.co.mivotor.db.utils.bulkimport.BulkImport;
import uk.co.mivotor.seospider.data.ImageDimensions;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.Link2;
import uk.co.mivotor.seospider.db.LinksTableColumns;
import uk.co.mivotor.seospider.db.UniqueUrlTable;

/**
 * Handles bulk import of links.
 **/
public class LinkBulkImport extends BulkImport {

    private UniqueUrlTable urlIndex;

    static {
        // Checked only when assertions are enabled; the row built in writeRows must hold exactly
        // one value per column, in the same order.
        assert LinksTableColumns.getColumns().size() == 21 : "Need to update writeRows method";
    }

    public LinkBulkImport(DatabaseProvider provider, UniqueUrlTable urlIndex) {
        super(provider, "links", LinksTableColumns.getColumns());
        this.urlIndex = urlIndex;
    }

    public final void writeRows(List<Link> links) {
        var rows = new ArrayList<List<Object>>();

        // This must run before the rows are built, because each row stores the returned indexes in
        // place of the canonical and MIME type strings.
        var indexMap = urlIndex.saveUrls(links);

        for (Link link : links) {
            var link2 = Link2.of(link);

            var canonicalIdx = indexMap.get(link2.getCanonical());
            var mimeTypeIdx = indexMap.get(link2.getMimeType());

            // sanity checks
            assert canonicalIdx != null : "couldn't find " + link2.getCanonical();
            // Like the column check, these run only with assertions enabled; otherwise a missing
            // index is written as null.
            assert mimeTypeIdx != null : "couldn't find " + link2.getMimeType();

            // Enums are stored by ordinal, so reordering their constants changes what stored rows
            // mean. Absent anchor text becomes null, and absent dimensions become -1.
            rows.add(Arrays.asList(
                link2.getType().ordinal(),
                link2.getScope().ordinal(),
                link2.getOrigin().ordinal(),
                link2.getPathType().ordinal(),
                link2.getUrl(),
                canonicalIdx,
                mimeTypeIdx,
                link2.getStatusCode(),
                link2.getAnchorText().orElse(null),
                link2.getAltText(),
                link2.getHreflang(),
                link2.isFollow(),
                link2.isInternal(),
                link2.isExternal(),
                link2.getRedirectUrl(),
                link2.isImage(),
                link2.isDuplicate(),
                link2.getParent().map(ImageDimensions::getWidth).orElse(-1),
                link2.getParent().map(ImageDimensions::getHeight).orElse(-1),
                link2.getRedirectTarget().map(ImageDimensions::getWidth).orElse(-1),
                link2.getRedirectTarget().map(ImageDimensions::getHeight).orElse(-1)
            ));
        }
        insertRows(rows);
    }
}

/*
 * Shows the indexability status of the same URL as found in the crawl session chosen by diffMode,
 * so in compare mode one column can show the other crawl's status. The lookup goes through
 * findDiffRow and then the link store of the session that owns the matched row.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

public final class IndexabilityStatusColumn2 extends AbstractColumnDataBase {

    private static String title = Messages.translate("table.column.indexability_status");

    public IndexabilityStatusColumn2(CrawlContext crawl, DiffType diffMode) {
        // The key combines the enum name, e.g. "DIFF_CURRENTIndexabilityStatus", so current and
        // previous columns get distinct keys.
        super(crawl, diffMode, diffMode.name() + "IndexabilityStatus", diffMode.getLabel() + " " + title, 156);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {

        String indexabilityStatus = null;
        final AbstractLink diffRow = findDiffRow(data);
        // When the URL has no row in the diffMode crawl the value stays null.
        if (diffRow != null) {
            // The status is looked up through the crawl results of the diff row.
            final ComputedStringCache ck = diffRow.getOwner().getLinkStore();
            indexabilityStatus = ck.get(diffRow);
        }
        return indexabilityStatus;
    }
}

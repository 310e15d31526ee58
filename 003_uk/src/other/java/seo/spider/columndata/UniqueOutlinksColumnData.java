package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * The Class UniqueOutlinksColumnData donates a column that shows a count of
 * the number of unique outlinks of a record.
 */
public final class UniqueOutlinksColumnData extends AbstractColumnDataBase {

    private static final String uniqueOutlinksLabel = Messages.translate("table.column.unique_outlinks");

    /**
     * Instantiates a new unique outlinks column data.
     *
     * @param model       the model
     * @param crawlStorage the crawl storage type to get unique outlinks for
     */
    public UniqueOutlinksColumnData(CrawlContext model, DiffType crawlStorage) {
        // The canonical key ends "UniqueInternalOutLinks" while the label says unique outlinks;
        // the key must stay fixed for stored layouts.
        super(model, crawlStorage, crawlStorage.name() + "UniqueInternalOutLinks", crawlStorage
                .getLabel() + " " + uniqueOutlinksLabel, 150);

    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(AbstractLink r) {
        Integer v = null;

        AbstractLink ent;
        if ((ent = lookupRecord(r)) != null) {
            // Stays null when no matching record is found.
            v = ent.getOutlinkStats().getUniqueCount();
        }

        return v;
    }

}

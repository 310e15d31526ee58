package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class UniqueOutlinksColumn extends AbstractColumnData {

    private static final String UNIQUE_OUTLINKS_LABEL =
            uk.co.mivotor.seospider.i18n.Messages.translate("table.column.unique_outlinks");

    /**
     * The internal name combines the source's name and a fixed suffix, so each source gets its own
     * column key.
     */
    public UniqueOutlinksColumn(final CrawlContext storage, final seo.spider.results.DiffType source) {
        super(storage, source, source.name() + "UniqueInternalOutLinks", source.id1986286646() + " " + UniqueOutlinksColumn.UNIQUE_OUTLINKS_LABEL,
                150);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(final AbstractLink u) {
        Integer value = null;
        final AbstractLink otherUrlDetails;
        // When no matching URL is found in the other source, the cell stays null.
        if ((otherUrlDetails = id142006137(u)) != null) {
            value = otherUrlDetails.id1922569416().id185793919();
        }
        return value;
    }

}

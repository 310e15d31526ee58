/*
 * Integer columns showing an id1922569416().id185793919() count. The first reads it from the page
 * itself and returns null when a configuration flag is off. The second reads it from the matching
 * page that id142006137 finds for a results source, and labels itself with that source.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;
import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Unique Outlinks column data.
 *
 */
public final class UniqueOutlinksColumn extends ColumnDef {

	/**
	 * Constructor.
	 */
	public UniqueOutlinksColumn() {
		super("Unique Outlinks", 
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.unique_outlinks"), 
				120);
	}

	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		if (!dbPage.id1986286646().id1432038781().id142006137().id896187477()) {
			return null;
		}
		return dbPage.id1922569416().id185793919();
	}

}

public final class UniqueOutlinksColumn extends AbstractColumnData {

    private static final String UNIQUE_OUTLINKS_LABEL =
            uk.co.mivotor.seospider.i18n.Messages.translate("table.column.unique_outlinks");

    public UniqueOutlinksColumn(final CrawlContext storage, final seo.spider.results.DiffType source) {
        // The column name joins the source name with UniqueInternalOutLinks, and the heading puts
        // the source label before the translated label.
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
        // No matching page leaves the value null, so the cell is empty.
        if ((otherUrlDetails = id142006137(u)) != null) {
            value = otherUrlDetails.id1922569416().id185793919();
        }
        return value;
    }

}

/*
 * Defines Occurrences columns, each an Integer column of width 100. Each counts occurrences for a
 * record in its own way: a config-gated count, a map lookup by index that defaults to 0, the sum
 * of two list sizes, or the size of one list.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class OccurrencesColumn extends id406866189 {

    public OccurrencesColumn() {
        super("Occurrences",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.occurrences"),
                100);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        // When the config flag is false, null is returned and the cell shows empty instead of a
        // count.
        if (input.id1986286646().id1432038781().id142006137().id42875753()) {
            return uk.co.mivotor.seospider.data.id945878610.id185793919(input);
        }
        return null;
    }

}

public final class OccurrencesColumn extends AbstractColumnData {

    private final int index;

    public OccurrencesColumn(int index) {
        super("Occurrences", uk.co.mivotor.seospider.i18n.Messages.translate("table.column.occurrences"), 100);
        // The index is 1 based
        this.index = index - 1;
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(AbstractLink record) {
        // The map is keyed by zero-based index; for index 1 this reads key 0, and a missing key
        // shows 0.
        return record.id1546695552().getOrDefault(index, 0);
    }
}

public final class OccurrencesColumn extends AbstractColumnData
{
    public OccurrencesColumn()
    {
        super("Occurrences", uk.co.mivotor.seospider.i18n.Messages.translate("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> id1986286646()
    {
        return Integer.class;
    }

    @Override
    protected Object id1986286646(final AbstractLink sd)
    {
        // The two sizes are summed as a long and then cast to int; sizes 3 and 4 give 7.
        long l = sd.id577305676().size() + sd.id572566409().size();
        return (int) l;
    }
}

public final class OccurrencesColumn extends AbstractColumnData
{
	public OccurrencesColumn()
	{
		super("Occurrences",
				uk.co.mivotor.seospider.i18n.Messages.translate("table.column.occurrences"),
				/*sizePixels*/
				100);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}
	
	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		// The count is the size of the record's list, so an empty list shows 0.
		return cachedPageItem.id531321837().size();
	}
}

/**
 * Occurrences column data
 *
 */
public final class OccurrencesColumn extends ColumnDef {
	
	public OccurrencesColumn() {
		super("Occurrences", uk.co.mivotor.seospider.i18n.Messages.translate("table.column.occurrences"), 100);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object getValue(AbstractLink dbPage) {
		// The count is the size of the page's list.
		return dbPage.id1607797984().size();
	}
}

public final class OccurrencesColumn extends SpiderColumn {
    public OccurrencesColumn() {
        super("Occurrences", Messages.getString("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(final CrawlUrl url) {
        // The count is the number of occurrence entries for the URL.
        return url.getOccurrenceEntries().size();
    }
}

package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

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
        // Adds the sizes of two collections; the long is cast back to int for the Integer column
        // type.
        long l = sd.id577305676().size() + sd.id572566409().size();
        return (int) l;
    }
}

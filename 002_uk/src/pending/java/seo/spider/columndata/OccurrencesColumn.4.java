package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class OccurrencesColumn extends id406866189
{
    public OccurrencesColumn()
    {
        super("Occurrences", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> id1986286646()
    {
        return Integer.class;
    }

    @Override
    protected Object id1986286646(final id995128248 sd)
    {
        // Adds the sizes of two collections; the long is cast back to int for the Integer column
        // type.
        long l = sd.id577305676().size() + sd.id572566409().size();
        return (int) l;
    }
}

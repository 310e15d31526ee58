/*
 * Integer column holding sd.id1042291041() when config flag id1913536693 is set, and null
 * otherwise. Its constructor also passes a separate export-name label.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class TotalTransferredColumn extends id406866189
{
    /**
     * The default column name.
     */
    private static String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.total_transferred");

    public TotalTransferredColumn()
    {
        super("Total Transferred",
            label,
            label,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.total_transferred.export_name"),
            110, true);
    }

    @Override
    public String id1986286646(Object v)
    {
        // Unboxes the value to int before id1500234459.id1986286646 formats it, so a non-null
        // Integer is expected here.
        return uk.co.mivotor.utils.utils.id1500234459.id1986286646((int) v);
    }

    @Override
    public Class<?> id1986286646()
    {
        return Integer.class;
    }

    @Override
    protected Object id1986286646(id995128248 sd)
    {
        Integer value = null;
        if (sd.id1986286646().id1432038781().id142006137().id1913536693())
        {
            value = sd.id1042291041();
        }

        return value;
    }
}

/*
 * Integer column whose value comes from transferredValue. That method returns sd.id762949364()
 * when config flag id1913536693 is set, else null. The same flag gates TotalTransferredColumn and
 * CarbonRatingColumn.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class TransferredColumn extends id406866189
{
    /**
     * The default column name.
     */
    private static String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.transferred");

    public TransferredColumn()
    {
        super("Transferred", label, label,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.transferred.export_name"), 75, true);
    }

    @Override
    public String id1986286646(Object v)
    {
        // Unboxes to int before formatting, so a non-null Integer is expected.
        return uk.co.mivotor.utils.utils.id1500234459.id1986286646((int) v);
    }

    @Override
    public Class<?> id1986286646()
    {
        return Integer.class;
    }

    /**
     * Public and static, so the same gated value can be read without a column instance; the cell
     * method just delegates here.
     */
    public static Integer transferredValue(final id995128248 sd)
    {
        Integer value = null;
        if (sd.id1986286646().id1432038781().id142006137().id1913536693())
        {
            value = sd.id762949364();
        }

        return value;
    }

    @Override
    protected Object id1986286646(id995128248 sd)
    {
        return transferredValue(sd);
    }
}

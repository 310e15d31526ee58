/*
 * Float column holding the text-to-HTML ratio from sd.id1152718549(), or null when config flag
 * id129285205 is off. Display text goes through a shared formatter.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class TextRatioColumn extends id406866189
{
    /**
     * The default column name.
     */
    private static String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.text_to_html_ratio");

    public TextRatioColumn()
    {
        super("Text Ratio", label, 82);
    }

    @Override
    public String id1986286646(Object v)
    {
        // Passes the raw value unchanged to the formatter held in
        // uk.co.mivotor.utils.V.id185793919.id1986286646.
        return uk.co.mivotor.utils.V.id185793919.id1986286646.format(v);
    }

    @Override
    public Class<?> id1986286646()
    {
        return Float.class;
    }

    @Override
    protected Object id1986286646(id995128248 sd)
    {
        Float result = null;
        if (sd.id1986286646().id1432038781().id142006137().id129285205())
        {
            result = sd.id1152718549();
        }
        return result;
    }
}

/*
 * Column giving a PDF's page count from sd.id1804985146(), or null when config flag id531321837 is
 * off.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id1066605186;
import uk.co.mivotor.seospider.data.id995128248;

public final class PdfPageCountColumn extends id406866189
{
    public PdfPageCountColumn()
    {
        super("PDF Page Count", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.pdf.pagecount"), 100);
    }

    @Override
    public Class<?> id1986286646()
    {
        return String.class;
    }

    @Override
    protected Object id1986286646(final id995128248 sd)
    {
        Integer result = null;

        // null when disabled in the config
        if (sd.id1986286646().id1432038781().id142006137().id531321837())
        {
            // An empty optional falls back to the shared id1066605186.id1986286646 default, so the
            // cell gets that default's count instead of null.
            id1066605186 pdfIdentifie = sd.id1804985146().orElse(id1066605186.id1986286646);
            result = pdfIdentifie.id1986286646();
        }

        return result;
    }

}

/*
 * Integer column reporting the pixel width of the meta description at a 1-based position,
 * measuring entries of sd.id531321837(). It uses a width provider obtained from
 * seo.spider.j.id1491090013.id1986286646().
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id995128248;

public final class MetaDescriptionPixelWidthColumn extends id945878610
{
    private final int index;
    private final seo.spider.j.id1986286646 pixelWidthProvider;

    public MetaDescriptionPixelWidthColumn(int metaDescription, boolean defaultVisibility)
    {
        super("Meta Description " + metaDescription + " Pixel Width",
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_description_pixel_width", metaDescription),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_description_pixel_width.base"), 170, defaultVisibility);

        // Stored 0-based, so meta description 1 reads list element 0.
        index = metaDescription - 1;
        // The provider is fetched once here and reused for every row.
        pixelWidthProvider = seo.spider.j.id1491090013.id1986286646();
    }

    /**
     * Matches the constructor's name for a 1-based instance, so 2 gives "Meta Description 2 Pixel
     * Width".
     */
    public static String columnName(int instance)
    {
        return "Meta Description " + instance + " Pixel Width";
    }

    @Override
    public Class<?> id1986286646()
    {
        return Integer.class;
    }

    @Override
    protected Object id1986286646(id995128248 sd)
    {
        Integer result = null;

        // null when disabled in the config, 0 when there is no meta description at this index
        if (sd.id1986286646().id1432038781().id142006137().id572319816())
        {
            result = 0;

            final List<id1706224008> metaDescriptions = sd.id531321837();

            if (index < metaDescriptions.size())
            {
                final String metaDescription = metaDescriptions.get(index).id142006137();
                // The width comes from the provider's id185793919() measurer rather than
                // String.length(), so it follows that measurer, not the char count.
                result = pixelWidthProvider.id185793919().id1986286646(metaDescription);
            }
        }

        return result;
    }
}

/*
 * Column whose cell is a co2 id1986286646 value built from sd.id1200848637(). The value is built
 * only when config flag id1913536693 is set and the crawler mode is RENDER; otherwise the cell is
 * null.
 */
package seo.spider.columndata;

import seo.spider.config.CrawlerMode;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Carbon Rating Column
 */
public final class CarbonRatingColumn extends id406866189
{
	/**
     * The label.
     */
    private static String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.carbon_rating");
	
    public CarbonRatingColumn()
    {
        super("CarbonRating", label, label, 94, true);
    }

    @Override
    public Class<?> id1986286646()
    {
        return uk.co.mivotor.utils.co2.id1986286646.class;
    }

    @Override
    protected Object id1986286646(final id995128248 sd)
    {
        uk.co.mivotor.utils.co2.id1986286646 r = null;
        
        // Both conditions are required, so with the flag set but a non-render mode the rating
        // stays null.
        final boolean rendering = sd.id1986286646().id1432038781().id142006137().id2127871556() == CrawlerMode.RENDER;
        
        if (sd.id1986286646().id1432038781().id142006137().id1913536693() && rendering)
        {
            r = uk.co.mivotor.utils.co2.id1986286646.id1986286646(sd.id1200848637());
        }

        return r;
    }
}

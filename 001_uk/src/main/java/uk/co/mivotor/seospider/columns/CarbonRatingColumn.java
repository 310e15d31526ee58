/*
 * Supplies a non-numeric column showing an energy rating for a crawled link, derived from its
 * transfer size by CarbonRatingCalculator. The public static carbonRatingFrom can be called
 * without a column instance, and extractValue simply delegates to it.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.co2.CarbonRatingCalculator;
import uk.co.mivotor.utils.co2.EnergyRating;
import uk.co.mivotor.utils.fields.FieldId;

public final class CarbonRatingColumn extends BaseColumn {

    private static FieldId header = new FieldId("Carbon Rating");
    private static String titleKey = Messages.translate("table.column.carbon_rating");


    public CarbonRatingColumn() {
        super(header, titleKey);
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 94;
    }

    @Override
    @Nullable
    public final Object extractValue(AbstractLink link) {
        return carbonRatingFrom(link);
    }

    /**
     * Returns null unless the crawler runs in RENDER mode and page sizes are extracted. For
     * example, RENDER mode with size extraction off yields null without reading the transfer size.
     * The transfer size is passed on as an Integer, so a null it holds reaches the calculator
     * unchanged.
     */
    @Nullable
    public static EnergyRating carbonRatingFrom(AbstractLink link) {
        EnergyRating energyRating = null;
        SpiderCrawlConfig config = link.getOwner().getConfig().getCrawlConfig();
        boolean isRenderMode = config.getCrawlerMode() == CrawlerMode.RENDER;
        boolean areSizesExtracted = config.getExtractPageSize();
        boolean useCarbonCalculations = areSizesExtracted && isRenderMode;
        if (useCarbonCalculations) {
            Integer transferSize = link.getTransferSize();
            energyRating = CarbonRatingCalculator.ratingFor(transferSize);
        }
        return energyRating;
    }

}

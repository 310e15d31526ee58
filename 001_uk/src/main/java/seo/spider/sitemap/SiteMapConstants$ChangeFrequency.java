/*
 * Seven sitemap change frequencies, each pairing a translated label for display with the lowercase
 * token written into the changefreq element. SiteMapFileWriter writes the token, not the label, so
 * the label's language never reaches the file. Labels are translated once, when the enum
 * initializes.
 */
package seo.spider.sitemap;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Values for the sitemap changefreq element.
 */
public enum SiteMapConstants$ChangeFrequency implements SizeUnit
{
    ALWAYS(Messages.translate("sitemap.changefrequency.always"), "always"),
    HOURLY(Messages.translate("sitemap.changefrequency.hourly"), "hourly"),
    DAILY(Messages.translate("sitemap.changefrequency.daily"), "daily"),
    WEEKLY(Messages.translate("sitemap.changefrequency.weekly"), "weekly"),
    MONTHLY(Messages.translate("sitemap.changefrequency.monthly"), "monthly"),
    YEARLY(Messages.translate("sitemap.changefrequency.yearly"), "yearly"),
    NEVER(Messages.translate("sitemap.changefrequency.never"), "never");

    private final String mLocalisedName;
    private final String mProtocolName;

    SiteMapConstants$ChangeFrequency(final String pLocalisedName, final String pProtocolName)
    {
        mLocalisedName = pLocalisedName;
        mProtocolName = pProtocolName;
    }

    @Override
    public String getLocalizedName()
    {
        return mLocalisedName;
    }

    @Override
    public String getDevName()
    {
        return name();
    }

    /**
     * Returns the token used in sitemap output, so WEEKLY gives weekly, whereas getDevName gives
     * WEEKLY.
     */
    public String getProtocolName()
    {
        return mProtocolName;
    }
}

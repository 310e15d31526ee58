package uk.co.mivotor.analyser.project.config;

import uk.co.mivotor.ui.a.Translations;

/**
 * DateRangeType contains information about what type of date range is currently opened in UI or user-selected.
 *
 */
public enum DateRangeType
{
    /**
     * Last day of logs.
     */
    LAST_DAY(Translations.translate("button.daterange.1dayoflogs"), 0),
    /**
     * Last seven days of logs.
     */
    LAST_7_DAYS(Translations.translate("button.daterange.7daysoflogs"), 7 - 1),
    /**
     * Last thirty days of logs.
     */
    LAST_30_DAYS(Translations.translate("button.daterange.30daysoflogs"), 30 - 1),
    /**
     * User defined date range.
     */
    CUSTOM(Translations.translate("button.daterange.custom"), 0);

    private final String mLocalisedName;
    /**
     * This is one less than the day count, because the end day itself is included. Seven days
     * subtract 6 and LAST_DAY subtracts 0. CUSTOM's value is never read by DateRangeConfig.
     */
    private final int mSubtractDays;

    DateRangeType(final String localised, final int subtractDays)
    {
        mLocalisedName = localised;
        mSubtractDays = subtractDays;
    }

    /**
     * Returns the mLocalisedName of the enum.
     *
     * @return localised string
     */
    public final String getLocalisedName()
    {
        return mLocalisedName;
    }

    /**
     * Returns number of days to subtract from the end of the logs date range.
     *
     * @return int
     */
    public final int getSubtractDays()
    {
        return mSubtractDays;
    }
}

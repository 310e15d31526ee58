/*
 * Pairs each query filter operator with a translated label and the operator string sent to the
 * Search Console API. The labels are translated when the enum class initialises and stored in
 * final fields, so a later language change does not alter them.
 */
package seo.spider.google.searchconsole;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum FilterOperator implements SizeUnit
{
    NONE( Messages.translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.none" ), "None"),
    CONTAINS( Messages.translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.contains" ), "contains"),
    DOESNOTCONTAIN( Messages.translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.doesnotcontain" ), "notContains" ),
    EQUALS( Messages.translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.equals" ), "equals" ),
    NOT_EQUALS( Messages.translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.not_equals" ), "notEquals" ),
    INCLUDING_REGEX( Messages.translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.including_regex" ), "includingRegex" ),
    EXCLUDING_REGEX( Messages.translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.excluding_regex" ), "excludingRegex" );

    private final String mLocalizedName;
    private final String mApiName;

    FilterOperator( final String localizedName, final String apiName )
    {
        mLocalizedName = localizedName;
        mApiName = apiName;
    }

    /**
     * Returns the string the API expects, e.g. DOESNOTCONTAIN gives notContains; this differs from
     * both name() and the label.
     */
    public final String getApiName()
    {
        return mApiName;
    }

    @Override
    public final String getLocalizedName()
    {
        return mLocalizedName;
    }

    /**
     * There is no toString override here, so toString yields the constant name rather than the
     * label, unlike DeviceType and ResultsType.
     */
    @Override
    public final String getDevName()
    {
        return name();
    }
}

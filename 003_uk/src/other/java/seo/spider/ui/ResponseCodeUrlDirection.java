/*
 * Lists the URL directions that response code filters cover. Each constant pairs a display name
 * and the description of its "all" filter with the SeoElementFilterKey of that filter; for
 * example, INTERNAL maps to RESPONSE_CODE_INTERNAL_ALL. getAllKey and getAllFilterDescription hand
 * these fixed values out.
 */
package seo.spider.ui;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.utils.Translatable;

/**
 * Direction of the URLs (internal, external or both) covered by the response code filters
 */
public enum ResponseCodeUrlDirection implements Translatable {

    /**
     * The combined direction takes its description from the general "tab.responsecode.description"
     * key and uses RESPONSE_CODE_ALL, not a key tied to one direction.
     */
    INTERNAL_AND_EXTERNAL(uk.co.mivotor.seospider.i.id2140107084.id2140107084("urldirection.internal_and_external"), uk.co.mivotor.seospider.i.id2140107084.id2140107084("tab.responsecode.description"), SeoElementFilterKey.RESPONSE_CODE_ALL),
    INTERNAL(uk.co.mivotor.seospider.i.id2140107084.id2140107084("urldirection.internal"), uk.co.mivotor.seospider.i.id2140107084.id2140107084("tab.responsecode.internal.description"), SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL),
    EXTERNAL(uk.co.mivotor.seospider.i.id2140107084.id2140107084("urldirection.external"), uk.co.mivotor.seospider.i.id2140107084.id2140107084("tab.responsecode.external.description"), SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL);

    private final String mLocalisedName;

    private final String mAllFilterDescription;
    private final SeoElementFilterKey mAllKey;

    ResponseCodeUrlDirection(String localisedName, String allFilterDescription, SeoElementFilterKey allKey) {
        mLocalisedName = localisedName;
        mAllFilterDescription = allFilterDescription;
        mAllKey = allKey;
    }

    public final SeoElementFilterKey getAllKey() {
        return mAllKey;
    }

    public final String getAllFilterDescription() {
        return mAllFilterDescription;
    }

    @Override
    public final String getLocalizedName() {
        return mLocalisedName;
    }

    @Override
    public final String getDevName() {
        // Returns the constant name, for example "EXTERNAL", which does not change with the
        // localized name.
        return name();
    }
}

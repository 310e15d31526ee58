/*
 * Lists the spider states shown in the status bar, each with one display string built from a
 * "spider_status_bar." key.
 */
package seo.spider.ui;

import uk.co.mivotor.utils.utils.Translatable;

/**
 * The current spider state shown to the user
 */
public enum SpiderStatus implements Translatable {

    IDLE(uk.co.mivotor.seospider.i.id2140107084.id2140107084("spider_status_bar.idle")),
    PAUSING(uk.co.mivotor.seospider.i.id2140107084.id2140107084("spider_status_bar.pausing")),
    CLEARING_DATA(uk.co.mivotor.seospider.i.id2140107084.id2140107084("spider_status_bar.clearing_data")),
    PAUSED(uk.co.mivotor.seospider.i.id2140107084.id2140107084("spider_status_bar.paused")),
    ACTIVE(uk.co.mivotor.seospider.i.id2140107084.id2140107084("spider_status_bar.active")),
    LOADING_CRAWL(uk.co.mivotor.seospider.i.id2140107084.id2140107084("spider_status_bar.loading_crawl")),
    SAVING_CRAWL(uk.co.mivotor.seospider.i.id2140107084.id2140107084("spider_status_bar.saving_crawl"));

    private final String mUserFacingName;

    SpiderStatus(String pUserFacingName) {
        mUserFacingName = pUserFacingName;
    }

    @Override
    public final String getLocalizedName() {
        return mUserFacingName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    /**
     * toString returns the display string rather than the constant name, so anything that prints
     * the enum through toString shows the user-facing text. Use getDevName to get the constant
     * name.
     */
    @Override
    public final String toString() {
        return mUserFacingName;
    }

}

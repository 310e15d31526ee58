/*
 * Lists the choices for which crawl-diff data set the detail pane shows. Each constant holds a
 * name and a description built from "crawldiff.details_diff." keys, a getter that turns the tab's
 * default spider URL and tab params into the URL to show, and a function from CrawlDiffType to
 * CrawlStorageType. Callers pick a constant and then ask it for both the URL and the storage to
 * read.
 */
package seo.spider.ui;

import java.util.function.Function;

import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.utils.utils.Translatable;

/**
 * Identifies which data set will be selected for display in the detail pane
 */
public enum DetailsDiffType implements Translatable {

    /**
     * AUTO passes the tab's URL through unchanged and leaves the storage choice to the
     * CrawlDiffType itself, through its id1401549451 method.
     */
    AUTO(
        uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.auto"), uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.auto.description"),
        (spiderUrl, tabParams) -> spiderUrl,
        CrawlDiffType::id1401549451
    ),

    /**
     * CURRENT builds its URL from the tab params' id2140107084() result together with the given
     * URL, and it ignores the diff type, so it always reads DIFF_CURRENT.
     */
    CURRENT(
        uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.current"), uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.current.description"),
        (spiderUrl, tabParams) -> uk.co.mivotor.seospider.c.id1401549451.id2140107084(tabParams.id2140107084(), spiderUrl),
        d -> CrawlStorageType.DIFF_CURRENT
    ),
    /**
     * PREVIOUS takes the same inputs as CURRENT but calls id instead of id2140107084, and it
     * always reads DIFF_PREVIOUS.
     */
    PREVIOUS(
        uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.previous"), uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.previous.description"),
        (spiderUrl, tabParams) -> uk.co.mivotor.seospider.c.id1401549451.id(tabParams.id2140107084(), spiderUrl),
        d -> CrawlStorageType.DIFF_PREVIOUS
    ),
    /**
     * DIFF returns the URL unchanged, as AUTO does, but its storage is fixed at DIFF_CURRENT for
     * every diff type.
     */
    DIFF(
        uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.compare"), uk.co.mivotor.seospider.i.id2140107084.id2140107084("crawldiff.details_diff.compare.description"),
        (a, b) -> a,
        d -> CrawlStorageType.DIFF_CURRENT);

    /**
     * DEFAULT is the same constant as AUTO.
     */
    public static final DetailsDiffType DEFAULT = AUTO;

    private final String mUserFacingName;
    private final String mDescription;
    private final id514874251 mSpiderUrlGetter;
    private final Function<CrawlDiffType, CrawlStorageType> mCrawlStorageTypeGetter;

    DetailsDiffType(String pUserFacingName, String pDescription, id514874251 pSpiderUrlGetter, Function<CrawlDiffType, CrawlStorageType> pCrawlStorageTypeGetter) {
        mUserFacingName = pUserFacingName;
        mDescription = pDescription;
        mSpiderUrlGetter = pSpiderUrlGetter;
        mCrawlStorageTypeGetter = pCrawlStorageTypeGetter;
    }

    public final String getDescription() {
        return mDescription;
    }

    @Override
    public final String getLocalizedName() {
        return mUserFacingName;
    }

    @Override
    public final String getDevName() {
        // Returns the constant name, for example "PREVIOUS", which stays the same whatever the
        // localized name is.
        return name();
    }

    /**
     * Get the spider URL for the selection type
     * @param spiderUrl the default spider URL for this tab
     * @param tabParams the tab params for the current tab.
     * @return the spider URL to use.
     */
    public final uk.co.mivotor.seospider.data.id2114019864 getSpiderUrl(uk.co.mivotor.seospider.data.id2114019864 spiderUrl, seo.spider.results.id1392485746 tabParams) {
        // The result comes from the constant's getter, so AUTO and DIFF return the spiderUrl
        // argument itself.
        return mSpiderUrlGetter.get(spiderUrl, tabParams);
    }

    public final CrawlStorageType getCrawlStorageType(CrawlDiffType crawlDiffType) {
        // Only AUTO's result depends on the argument. For example, PREVIOUS returns DIFF_PREVIOUS
        // for any crawlDiffType.
        return mCrawlStorageTypeGetter.apply(crawlDiffType);
    }
}

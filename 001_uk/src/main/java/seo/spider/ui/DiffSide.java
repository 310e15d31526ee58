/*
 * Enumerates the sides a crawl-diff details view can show, each pairing translated label and
 * description texts with a resolver that picks which link to display and a mapper from
 * CrawlDiffType to a results DiffType. The texts are translated once, when the enum class is
 * initialised. AUTO is the default and lets the diff type choose its own side; CURRENT and
 * PREVIOUS force one side; DIFF keeps the given link.
 */
package seo.spider.ui;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

public enum DiffSide implements uk.co.mivotor.utils.utils.SizeUnit
{
    /**
     * Passes the link through unchanged and lets the CrawlDiffType decide the side through its own
     * getDiffSide.
     */
    AUTO(
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.auto"),
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.auto.description"),
        (from, session) -> from,
        CrawlDiffType::getDiffSide),

    /**
     * Swaps the link for the one that DiffResolver.ensureCurrent returns from the session's
     * results view; the mapper ignores the diff type and always yields DIFF_CURRENT.
     */
    CURRENT(
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.current"),
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.current.description"),
        (from, session) -> uk.co.mivotor.seospider.parity.DiffResolver.ensureCurrent(session.getResultsView(), from),
        t -> seo.spider.results.DiffType.DIFF_CURRENT),

    /**
     * Mirrors CURRENT but resolves through ensurePrevious and always maps to DIFF_PREVIOUS.
     */
    PREVIOUS(
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.previous"),
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.previous.description"),
        (from, session) -> uk.co.mivotor.seospider.parity.DiffResolver.ensurePrevious(session.getResultsView(), from),
        t -> seo.spider.results.DiffType.DIFF_PREVIOUS),

    /**
     * Keeps the given link as AUTO does, but maps every diff type to DIFF_CURRENT instead of
     * asking the diff type.
     */
    DIFF(
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.compare"),
        uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.details_diff.compare.description"),
        (from, session) -> from,
        t -> seo.spider.results.DiffType.DIFF_CURRENT),
    ;

    /**
     * Used as the starting side, so the diff type decides unless another side is chosen.
     */
    public final static DiffSide DEFAULT_MODE = AUTO;

    private final String mLocalizedName;
    private final String mDescription;
    private final DataResolver mResolver;
    private final java.util.function.Function<seo.spider.seoelements.CrawlDiffType, seo.spider.results.DiffType> mResultMapper;

    DiffSide(String localizedName, String description, DataResolver resolver, java.util.function.Function<seo.spider.seoelements.CrawlDiffType, seo.spider.results.DiffType> resultMapper)
    {
        mLocalizedName = localizedName;
        mDescription = description;
        mResolver = resolver;
        mResultMapper = resultMapper;
    }

    public final String getDescription()
    {
        return mDescription;
    }

    @Override
    public final String getLocalizedName()
    {
        return mLocalizedName;
    }

    @Override
    public final String getDevName()
    {
        return name();
    }

    /**
     * Delegates to this constant's resolver, so AUTO and DIFF return the same link they receive.
     */
    public final AbstractLink resolve(AbstractLink from, CrawlSessionResults session)
    {
        return mResolver.get(from, session);
    }

    /**
     * Delegates to this constant's mapper; for example, PREVIOUS returns DIFF_PREVIOUS whatever
     * diffType is passed.
     */
    public final seo.spider.results.DiffType mapResult(seo.spider.seoelements.CrawlDiffType diffType)
    {
        return mResultMapper.apply(diffType);
    }
}

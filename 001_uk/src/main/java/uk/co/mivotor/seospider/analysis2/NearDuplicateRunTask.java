/*
 * Finds near-duplicate pages by comparing stored MinHash signatures pairwise across the content
 * tab's full URL list. onItemFinished compares a page only with pages at higher indices and
 * collects matches at or above the configured threshold into a ConfigFileInfoList. processItem
 * records each match in PendingDirectives under both URLs, so every pair is scored once yet listed
 * on both sides. DuplicateContentSaveTask takes those entries from the same session store.
 */
package uk.co.mivotor.seospider.analysis2;

import org.codelibs.minhash.MinHash;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.PendingDirectives;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.similarity.ConfigFileInfo;
import uk.co.mivotor.seospider.similarity.ConfigFileInfoList;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.storage.ByteArrayCache;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractIndexBasedProgressableTask;

/**
 * Finds near-duplicate URLs by comparing their MinHash signatures.
 *
 */
public final class NearDuplicateRunTask extends AbstractIndexBasedProgressableTask<ConfigFileInfoList> {

    private final SpiderConfigPersistableState config;

    private final PendingDirectives elementStore;

    public NearDuplicateRunTask(ContentTab tab, final CrawlContext crawlContext) {
        super(crawlContext.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS, tab.getCurrentList(ContentTab.contentAll),
                ConfigFileInfoList::new);
        config = crawlContext.getConfigState();
        elementStore = crawlContext.getCrawlSession().getSeoElements();
    }

    @Override
    public final String getTitle() {
        throw new IllegalStateException();
    }

    @Override
    public final String getName() {
        return "NearDuplicateCrawlAnalysisRunTask";
    }

    /**
     * MinHash based comparison of similarity, as a percentage.
     *
     * <p>A resemblance of 0.5 or below scores 0 and a resemblance of 1 scores 100. If either signature is empty
     * the result is 100.
     */
    public static int minHashSimilarity(byte[] firstSignature, byte[] secondSignature) {
        final int hundred = 100;

        // An empty signature counts as a full match; onItemFinished checks both lengths first, so
        // it never reaches this branch.
        if (firstSignature.length == 0 || secondSignature.length == 0) {
            return hundred;
        }

        final float resemblance = MinHash.compare(firstSignature, secondSignature);

        // Maps resemblance 0.5 to 1 linearly onto 0 to 100: 0.8 gives (0.8-0.5)*200 = 60, 0.4 is
        // clamped to 0.5 and gives 0, and 1.0 gives 100. Math.round returns a long here, hence the
        // int cast.
        return (int) Math.round((Math.clamp(resemblance, 0.5f, 1f) - 0.5) * (hundred * 2));
    }

    private void addResult(String url, ConfigFileInfo result) {
        elementStore.add(url, result);
    }

    @Override
    protected final void processItem(int index, ConfigFileInfoList value) {
        final AbstractLink thisUrl = getItem(index);

        if (ResponseChecks.isXmlContent((PageRecord) thisUrl)) {
            // Mirrors each match: the other URL (the entry's name) gets an entry that points back
            // at this URL with the same score (the entry's version).
            value.getEntries().forEach(e -> addResult(e.name(), new ConfigFileInfo(thisUrl.getUrl(), e.version(),
                    thisUrl.getOwner().getLinkStore().get(thisUrl))));
            // Then this URL's own pending list gets every match as collected.
            for (final ConfigFileInfo result : value.getEntries()) {
                addResult(thisUrl.getUrl(), result);
            }
        }
    }

    /**
     * MinHash similarity of a url against similar urls with higher indices. Only results with similarity
     * at or above the configured similarity threshold are kept.
     */
    @Override
    protected final void onItemFinished(int index, ConfigFileInfoList scratchSpace) {
        final AbstractLink thisUrl = getItem(index);

        // Non-XML pages and ineligible pages take part in no comparisons, which matches the XML
        // check in processItem and in the save task.
        if (!ResponseChecks.isXmlContent((PageRecord) thisUrl)) {
            return;
        }

        if (!SimilarityUtils.isEligible(thisUrl)) {
            return;
        }

        // Cost grows with the square of the list size: for n pages about n(n-1)/2 pairs are
        // checked, and each pair only once because j starts after i.
        for (int nextIndex = index + 1; nextIndex < totalCount; nextIndex++) {

            final AbstractLink otherUrl = getItem(nextIndex);
            // Skips pages at the same address, pages with equal descriptions when extractHashValue
            // is on, and ineligible pages; these cheap checks run before any signature is fetched.
            boolean eligible = !SimilarityUtils.isSameAddress(thisUrl, otherUrl)
                    && !(config.getCrawlConfig().getExtractHashValue() && thisUrl.getDescription().equals(otherUrl.getDescription()))
                    && SimilarityUtils.isEligible(otherUrl);

            // avoid obtaining bytecaches if not strictly necessary
            if (eligible) {
                final ByteArrayCache elementCache = thisUrl.getOwner().getReportStore();
                final byte[] thisMinHash = elementCache.get(thisUrl.getUrl()).getByteArray();
                final byte[] otherMinHash = elementCache.get(otherUrl.getUrl()).getByteArray();
                // If either signature is empty there is no comparison and no match.
                if (thisMinHash.length > 0 && otherMinHash.length > 0) {
                    final int similarityCutOff = config.getDuplicateConfig().getNearDuplicateThreshold();
                    final int similarity = minHashSimilarity(thisMinHash, otherMinHash);
                    // With a threshold of 90, a similarity of 60 is dropped and 95 is kept.
                    if (similarity >= similarityCutOff) {
                        scratchSpace.add(new ConfigFileInfo(otherUrl.getUrl(),
                                similarity, otherUrl.getOwner().getLinkStore().get(otherUrl)));
                    }
                }
            }
        }
    }

}

/*
 * Finds duplicate and near duplicate pages after a crawl by comparing stored MinHash signatures
 * and records each match in the crawl session's DuplicateStore. The near duplicate pass takes the
 * item at one position and compares it with every later item, adding a SimilarUrlMatch for each
 * partner whose score reaches the configured minimum. The duplicate pass then reads the matches
 * held in the context list and stores each pair in both directions. computeSimilarityPercent turns
 * a raw MinHash similarity into the 0 to 100 score that both passes and the threshold use.
 */
package seo.spider.seoelements;

import org.codelibs.minhash.MinHash;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.similarity.SimilarUrlMatch;
import uk.co.mivotor.seospider.similarity.ConfigFileInfoList;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.progress.AbstractIndexBasedProgressableTask;
import uk.co.mivotor.seospider.storage.ByteArrayCache;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Post-crawl scan for duplicate and near duplicate content.
 */
public final class DuplicateContentElement extends AbstractIndexBasedProgressableTask {
    private final SpiderConfigPersistableState config;
    /**
     * Duplicate store taken from the crawl session; every match found by either pass is written
     * here through storeResult.
     */
    private final DuplicateStore store;

    /**
     * Settings and the duplicate store come from resultSource, while the duplicate setting is read
     * from context; ConfigFileInfoList::new is passed to the base task as a constructor reference.
     */
    DuplicateContentElement(CrawlContext context, CrawlContext resultSource) {
        super(resultSource.getCrawlSession(),FilterKeyType.POST_CRAWL_ANALYSIS,context.getSetting(CrawlContext.DUPLICATE_SETTING),ConfigFileInfoList::new);
        this.config=resultSource.getConfigState();
        this.store=resultSource.getCrawlSession().getDuplicateStore();
    }

    @Override
    public final String getTitle() {
        throw new IllegalStateException();
    }

    @Override
    public final String getName() {
        return "Duplicate Content";
    }

    /**
     * Similarity of two MinHash signatures as a percentage; 100 when either is empty.
     */
    public static int computeSimilarityPercent(byte[] data1,byte[] data2) {
        // Handle empty feature vectors
        if(data1.length==0||data2.length==0)
            return 100;
        // Raw similarities at or below 0.5 all score 0; for example 0.8 becomes 0.3 after the
        // shift, 60.0 after scaling and 60 after rounding.
        float similarity=MinHash.compare(data1,data2);
        // Map the similarity range 0.5-1.0 onto 0-100
        float clampedSimilarity=Math.min(Math.max(0.5f,similarity),1.0f);
        float shifted=clampedSimilarity-0.5f;           // 0.0 to 0.5
        float scaled=200.0f*shifted;                    // 0.0 to 100.0
        int result=Math.round(scaled);
        return result;
    }

    private void storeResult(String url,SimilarUrlMatch match) {
        store.add(url,match);
    }

    @Override
    protected final void findDuplicates(int position,Object context) {
        DuplicateContentElement task=this;
        ConfigFileInfoList similarUrlsBuilder=(ConfigFileInfoList) context;
        int pos=position;
        AbstractLink item=getItem(pos);
        // Items for which ResponseChecks.isXmlContent returns false are skipped, so they store no
        // matches.
        if(!ResponseChecks.isXmlContent((PageRecord) item))
            return;
        similarUrlsBuilder.getEntries().forEach(similarUrlMatch->{
            this.storeResult(similarUrlMatch.getUrl(),new SimilarUrlMatch(item.getUrl(),similarUrlMatch.getScore(),item.getOwner().getDataStore().getRecordKey(item)));
        });
        // Store each match under this item's URL as well
        for(SimilarUrlMatch similarUrl : similarUrlsBuilder.getEntries()) {
            task.storeResult(item.getUrl(),similarUrl);
        }
    }

    @Override
    protected final void findNearDuplicates(int position,Object context) {
        DuplicateContentElement task=this;
        ConfigFileInfoList similarUrlsBuilder=(ConfigFileInfoList) context;
        int pos=position;
        AbstractLink item1=getItem(pos);
        if(!ResponseChecks.isXmlContent((PageRecord) item1)||!SimilarityUtils.isEligible(item1))
            return;
        // Compare with every later item
        int j=pos+1;
        // The checks run from cheapest to most costly, so signatures are only fetched for pairs
        // that survive the address, host and eligibility tests.
        while(j<task.totalCount) {
            AbstractLink item2=task.getItem(j++);
            // Skip if same URL
            if(SimilarityUtils.isSameAddress(item1,item2))
                continue;
            // Skip pairs on the same host when the config flag is set
            if(task.config.getExcludeManager().isSameHostOnly()&&item1.getHost().equals(item2.getHost()))
                continue;
            // Skip if item 2 is not eligible
            if(!SimilarityUtils.isEligible(item2))
                continue;
            // Both signatures are read from item 1's byte store
            ByteArrayCache item1ctx=item1.getOwner().getByteStore();
            byte[] data1=item1ctx.get(item1.getUrl()).getBytes();
            byte[] data2=item1ctx.get(item2.getUrl()).getBytes();
            // An empty signature skips the pair here, so the 100 that computeSimilarityPercent
            // returns for empty input never reaches the threshold test from this loop.
            if(data1.length==0||data2.length==0)
                continue;
            final int minimumSimilarity=task.config.getDuplicateConfig().getMinSimilarity();
            int score=computeSimilarityPercent(data1,data2);
            // The threshold is a percentage on the same scale as the score, so a minimum of 90
            // needs a raw MinHash similarity of at least 0.95, since (0.95 - 0.5) * 200 = 90.
            if(score<minimumSimilarity)
                continue;
            // The match records the other page
            similarUrlsBuilder.add(new SimilarUrlMatch(item2.getUrl(),score,item2.getOwner().getDataStore().getRecordKey(item2)));
        }
    }
}

/*
 * Keeps one filter list per configured custom search plus a leading All list, and puts each
 * accepted page into All and into the list of every search that found at least one match on it.
 * The filter key list is positional: index 0 is All and index i+1 belongs to search i, a layout
 * that applyMatches and flushUpdater both rely on. The config field holds a snapshot of the last
 * applied search config. flushUpdater compares that snapshot with the live config, drops the keys
 * from the first changed search onward, registers fresh ones, then takes a new snapshot. refresh
 * empties the snapshot and cuts the list back to All.
 */
package seo.spider.seoelements;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.displaystrategy.AllCustomDisplayStrategy;
import seo.spider.displaystrategy.CustomDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.ResponseCodes;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.items.ScopedUrlList;

/**
 * Implementation of Custom Searches. 
 *
 */
public final class CustomSearchKeys extends SeoElement {
    
    public static final String elementId = SeoElementTab.CUSTOM_SEARCH.getTitle();

    private static SeoElementFilterKey allFilter = SeoElementFilterKey.CUSTOM_FILTER_ALL;
    
    // Current config for custom searches
    private SpiderCustomSearchConfig config = new SpiderCustomSearchConfig();

    public CustomSearchKeys(CrawlStateProvider crawlState){
        super(crawlState, SeoElementTab.CUSTOM_SEARCH, Collections.singleton(allFilter), Collections.emptySet());

        // Register the ALL filter, which holds every URL with a match.
        registerFilter(allFilter, (key, storageType) -> new AllCustomDisplayStrategy(results, key, storageType, elementId));
    }      
    
    @Override
    public void refresh() {
        super.refresh();
        
        // Resetting the snapshot to an empty config matches cutting the keys back to All, since
        // both then describe no searches.
        config = new SpiderCustomSearchConfig();
        
        truncateKeys(1); // leave the All filter.
    }
        
    @Override
    public ElementType2 getSourceKind() {
        return ElementType2.defaultSource();
    }

    @Override
    public ElementType2 getTargetKind() {
        return ElementType2.defaultTarget();
    }
      
    @Override
    public List<SeoElementFilterKey> listKeysExcludingDefault(SeoElementFilterKey includeKey) {     
         // Returns the full key list, All included, whatever key is passed.
         return getFilterKeys();
    }
    
    @Override
    public boolean acceptsRecord(AbstractCacheableData item) {
        return isCustomSearchMatch(item);
    }

    @Override
    public void populateElement(AbstractCacheableData item, ResultSource resultSource) {
        applyMatches(item, urlList -> {
            urlList.addToTypes(item);
        });
    }

    @Override
    public void refreshForRecord(AbstractCacheableData item) {
        applyMatches(item, urlList -> {
            urlList.getByUrl(item);
        });
    }
    
    @Override
    public void flushUpdater() {

        // We might have added a bunch of new filter keys.
        if (!results.getConfig().getCustomSearchConfig().matches(config)) {        
                        
            // Counts how many searches at the start of both configs are equal, stopping at the
            // first difference or when either config runs out.
            int i = 0;
            Iterator<CustomSearchInfo> currentCustomsIter = config.iterator();
            Iterator<CustomSearchInfo> newCustomsIter = results.getConfig().getCustomSearchConfig().iterator();
            while (currentCustomsIter.hasNext() && newCustomsIter.hasNext()){
                CustomSearchInfo currentSearch = currentCustomsIter.next();
                CustomSearchInfo newSearch = newCustomsIter.next();
                
                if (currentSearch.isEqualTo(newSearch)){
                    i++;
                } else {
                    break;
                }
            }
            
            // this bumps us to the first filter key to evict.
            i++;
            
            // The extra step past All makes i the index of the first key to drop. Example: old
            // searches A, B, C and new searches A, B2, C give one equal search, so i becomes 2;
            // All and A's filter stay, and B2 and C are registered from index 2.
            truncateKeys(i);
                                    
            List<SeoElementFilterKey> currentKeys = getFilterKeys();
            List<SeoElementFilterKey> newKeys = SeoElementTab.customSearchFilterKeys(results.getConfig());
            // Each new key at index j maps to search j-1, following the All-first layout. id is
            // copied into a final local because the factory lambda needs an effectively final
            // value.
            for(int j = i; j < newKeys.size(); j++){
                final CustomSearchInfo searchInfo = results.getConfig().getCustomSearchConfig().get(j - 1);
                final SeoElementFilterKey filterKey = newKeys.get(j);
                final int id = j;
                
                currentKeys.add(newKeys.get(j));
                registerFilter(filterKey, (key, storageType) -> {
                    return new CustomDisplayStrategy(results, key, id, searchInfo.getMode());
                });
            }
            
            setFilterKeys(currentKeys);
        }

        // After the superclass flush, the snapshot is replaced with a new config built from the
        // live one, so the next flush compares against this state.
        super.flushUpdater();
        
        // config should be in sync now.
       config = new SpiderCustomSearchConfig(results.getConfig().getCustomSearchConfig());

         
    }
    
    @Override
    public String describeKey(SeoElementFilterKey key) {
        return Messages.get("tab.custom_search.description");
    }

    @Override
    public boolean isApplicable(ApiManager ignored) {
        // True as soon as at least one custom search is configured.
        if (getResults().getConfig().getCustomSearchConfig().size() > 0) {
            return true;
        }
        
        return false;
    }

    /**
     * Same gate as the canonicals tab: a link record with a 2xx status class and text or
     * stylesheet content.
     */
    public static boolean isCustomSearchMatch(AbstractCacheableData item){
                return (item.isLinkRecord()
                        && ResponseCodes.statusClass((LinkRecord) item) == 2
                        && (ContentTypeChecks.isTextContent((LinkRecord) item) || ContentTypeChecks.isStylesheet((LinkRecord) item))
                        );
    }
        
    private void applyMatches(AbstractCacheableData item, final Consumer<ScopedUrlList> addCallback){
        if (acceptsRecord(item)){
            // By default, just apply the presence key
            addCallback.accept(getElement(allFilter));

            // Determine the match count per search.
            final SpiderCustomSearchConfig activeSearches = results.getConfig().getCustomSearchConfig();
            final List<SeoElementFilterKey> filterKeys = getFilterKeys();

            for (int i = 0; i < activeSearches.size(); i++) {

                // A search with no entry in the count map counts as zero. Example: counts {0=3,
                // 2=0} with three searches add only filter 1, the list for the first search.
                final int count = item.getCustomSearchCounts().getOrDefault(i, 0);
                if (count > 0) {
                    final SeoElementFilterKey filter = filterKeys.get(i + 1); // offset all filter.
                    addCallback.accept(getElement(filter));
                }
            }
        }
    }
    
    /**
     * Keeps the first offset keys, resets and removes the rest, then stores the list back; an
     * offset of 1 leaves only All.
     */
    private void truncateKeys(int offset){
        
        int i = 0;
        List<SeoElementFilterKey> keyList = getFilterKeys();
        for (Iterator<SeoElementFilterKey> iter = keyList.iterator(); iter.hasNext(); i++){
            SeoElementFilterKey key = iter.next();
            if (i >= offset){
                resetKey(key);
                iter.remove();
            }
        }
        
        setFilterKeys(keyList);
    }
    
    @Override
    public SeoElementFilterKey getDefaultKey() {
        return allFilter;
    }
}

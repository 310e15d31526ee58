/*
 * Keeps a tab with one fixed "all" filter plus one filter for each configured custom JavaScript
 * snippet, and sorts accepted crawl records into them. The filter key list is positional: index 0
 * is the all key, and index i+1 belongs to snippet i of the configuration, which applyToResult
 * relies on. flushUpdater compares the live configuration with a snapshot taken at the previous
 * flush. When they differ, it drops the keys from the first changed snippet onward and registers
 * fresh ones. refresh empties the snapshot and removes every per-snippet key, so the next flush
 * rebuilds them.
 */
package seo.spider.seoelements;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.displaystrategy.CustomJavaScriptDisplayStrategy;
import seo.spider.displaystrategy.SingleCustomJavaScriptDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.interception.handler.SnippetRunner;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;

/** JavaScript tab. */
public class CustomJavaScriptTab extends SeoElement {

    private static String tabName = SeoElementTab.CUSTOM_JAVASCRIPT.getTitle();

    private static SeoElementFilterKey allKey= SeoElementFilterKey.CUSTOM_JAVASCRIPT_ALL;

    /** used to find the changes to any Custom JavaScript between refreshes. */
    private SpiderCustomJavaScriptConfig config = new SpiderCustomJavaScriptConfig();

    public CustomJavaScriptTab(final CrawlStateProvider results) {
        // Starts with only the all key; per-snippet keys are added later by flushUpdater.
        super(results,SeoElementTab.CUSTOM_JAVASCRIPT,Collections.singleton(allKey),Collections.emptySet());

        registerFilter(allKey, (key,source) ->
                new CustomJavaScriptDisplayStrategy(results,key,source,tabName));
    }

    @Override
    public void refresh() {
        super.refresh();
        // With an empty snapshot, the next flushUpdater finds a difference whenever snippets are
        // configured and rebuilds their keys.
        config = new SpiderCustomJavaScriptConfig();
        // Index 1 keeps only the all key at position 0.
        removeKeysFrom(1);
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.none();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.none();
    }

    @Override
    public final List<SeoElementFilterKey> listKeysExcludingDefault(SeoElementFilterKey key){
        return Collections.emptyList();
    }

    @Override
    public boolean acceptsRecord(AbstractCacheableData anyData) {
        // Accepts only followed records whose status class is 2, that is, 2xx responses; the
        // record is read as a LinkRecord to get its status.
        return anyData.isFollow() && StatusCodes.statusClass((LinkRecord)anyData) == 2;
    }

    @Override
    public final void populateElement(AbstractCacheableData data,ResultSource results){
        // Adds the record to the all list and to each snippet list whose content types match the
        // record's MIME type.
        applyToResult(data,list -> list.addToTypes(data));
    }

    @Override
    public final void refreshForRecord(AbstractCacheableData data){
        // Uses the same routing as populateElement, but calls getByUrl on each matching list
        // instead of adding the record.
        applyToResult(data,list -> list.getByUrl(data));
    }

    @Override
    public void flushUpdater(){
        // When the live config matches the snapshot, only the base flush runs.
        if ( ! results.getConfig().getCustomJavaScriptConfig().isSameAs(config)){

            /* find the index of the first changed Custom JavaScript snippet */
            int index=0;
            // Walks both configs in step, so index stops at the first position whose snippets
            // differ, or at the shorter length. Example: old snippets A,B,C and new A,X give index
            // 1.
            for ( final Iterator<CustomJavaScriptInfo> cit=config.iterator(),cit2= results.getConfig().getCustomJavaScriptConfig()
                    .iterator()
                    ;
                  cit.hasNext() && cit2.hasNext(); ) {
                if ( ! ( cit.next().isSameSnippet((cit2.next()))))
                    break;
                ++index;
            }
            // Keeps the all key plus the keys of unchanged snippets; with index 1, positions 0 and
            // 1 stay.
            removeKeysFrom(index + 1);
            final List<SeoElementFilterKey> keys=this.getFilterKeys();
            final List<SeoElementFilterKey> otherKeys=SeoElementTab.getFilterKeys(results.getConfig());

            // Appends keys from the config-derived key list, starting just after the last kept
            // one.
            for ( int i=index + 1; i < otherKeys.size(); ++ i ) {
                final SeoElementFilterKey key=otherKeys.get(i);
                keys.add(key);
                // Copies the loop variable into an effectively final local so the lambda can
                // capture it.
                final int index2=i;
                this.registerFilter(key, (otherKey,otherResults) ->
                        new SingleCustomJavaScriptDisplayStrategy(results, otherKey, otherResults, tabName, index2));
            }
            this.setFilterKeys(keys);
        }
        super.flushUpdater();
        // The snapshot is a copy taken after the base flush, so later edits to the live config
        // show up as differences at the next flush.
        config = new SpiderCustomJavaScriptConfig(results.getConfig().getCustomJavaScriptConfig());
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        return Messages.get("tab.custom_javascript.description");
    }

    @Override
    public final boolean isApplicable(ApiManager apiManager) {
        // The tab applies only when the current config has at least one snippet.
        return getResults().getConfig().getCustomJavaScriptConfig().hasSnippets();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }

    private void applyToResult(AbstractCacheableData data,Consumer<ScopedUrlList> action){

        if ( this.acceptsRecord(data)){

            final ScopedUrlList list=this.getElement(allKey);
            action.accept(list);

            // Reads the snippets from the config in the record's own context, not from the tab's
            // snapshot.
            final SpiderCustomJavaScriptConfig config=data.getContext().getConfig().getCustomJavaScriptConfig();

            final List<SeoElementFilterKey> keys=this.getFilterKeys();
            for ( int i=0; i< config.size(); ++i ) {

                final CustomJavaScriptInfo info=config.get(i);
                assert info != null;

                final boolean listed= SnippetRunner.isListed(data.getMimeType(), info.getContentTypes());
                if ( listed ){
                    // Snippet i's key sits at position i+1 because position 0 is the all key. The
                    // key list must already hold an entry for each snippet in this config.
                    SeoElementFilterKey key=keys.get(i+1);
                    action.accept(this.getElement(key));
                }
            }

        }
    }

    /**
     * Resets and removes every key at position index or later. Index 1 keeps only the all key, and
     * index 0 would remove every key.
     */
    private void removeKeysFrom(int index){
        final List<SeoElementFilterKey> keys = this.getFilterKeys();
        int j=0;
        for ( final Iterator<SeoElementFilterKey> it=keys.iterator(); it.hasNext(); ) {
            final SeoElementFilterKey key = it.next();
            if ( j++ >= index){
                resetKey(key);
                it.remove();
            }
        }
        // Writes the shortened list back as the tab's filter keys.
        this.setFilterKeys(keys);
    }
}

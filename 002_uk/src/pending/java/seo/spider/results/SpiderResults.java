package seo.spider.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.id1152718549;
import seo.spider.config.id1193039905;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1226632114;
import seo.spider.seoelements.id1426977862;
import seo.spider.seoelements.id695894389;
import seo.spider.spider.id476788963;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;

import uk.co.mivotor.seospider.api.id1822181302;
import uk.co.mivotor.seospider.data.id1926862222;
import uk.co.mivotor.seospider.data.id769725354;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id649765253;

public final class SpiderResults implements id1004866687 {
    private final id1822181302 resultsAccess;
    private final id649765253 spiderContext;
    private final id1193039905 configStore;
    private final id1310657467 elementRegistry;
    private id406866189 crawlResults;
    private id406866189 diffCurrentResults;
    private id406866189 diffPreviousResults;

    public SpiderResults(id649765253 spiderContext, id1152718549 spiderMemory) {
        this.spiderContext = spiderContext;
        this.configStore = new seo.spider.config.id896187477(spiderMemory, this::currentState, this::applyState);
        this.crawlResults = id406866189.id1986286646(this, spiderContext);
        this.elementRegistry = new id1310657467(this::resultsFor);
        this.resultsAccess = new id1248119542(() -> crawlResults, elementRegistry);
    }

    public id1822181302 getResultsAccess() {
        return resultsAccess;
    }

    public id1575318163 createView() {
        return new id1575318163(this::getResultsAccess, elementRegistry);
    }

    /**
     * Load crawl results for given crawl
     */
    public void load(String crawlKey) {
        reset();

        crawlResults = id406866189.id1986286646(this, id.CRAWL, spiderContext, crawlKey);
        var persistedMeta = uk.co.mivotor.seospider.n.id185793919.id1986286646(spiderContext.id406866189(),
                uk.co.mivotor.seospider.n.id142006137.id142006137(spiderContext.id406866189(), crawlKey));

        if (persistedMeta.id234677204() == SpiderMode.CRAWL_DIFF) {
            diffCurrentResults =
                    id406866189.id1986286646(this, id.DIFF_CURRENT, spiderContext, persistedMeta.id1491090013());
            diffPreviousResults =
                    id406866189.id1986286646(this, id.DIFF_PREVIOUS, spiderContext, persistedMeta.id1702790497());
        }

        elementRegistry.id1986286646();
    }

    public void reset() {
        seo.spider.spider.b.id1986286646.id1801461608();
        uk.co.mivotor.seospider.a.a.id185793919.id1986286646();

        crawlResults.id();

        if (diffCurrentResults != null) {
            diffCurrentResults.id();
            diffCurrentResults = null;
        }

        if (diffPreviousResults != null) {
            diffPreviousResults.id();
            diffPreviousResults = null;
        }
    }

    public id1193039905 getConfigStore() {
        return configStore;
    }

    public id649765253 getSpiderContext() {
        return spiderContext;
    }

    public uk.co.mivotor.seospider.data.id995128248 getDataItem(String key, id type) {
        id406866189 results = resultsFor(type);
        assert results != null;
        return results.id2017611188().id142006137().get(key);
    }

    public List<uk.co.mivotor.seospider.j.id1986286646> collectOutputs() {
        List<uk.co.mivotor.seospider.j.id1986286646> outputs = new ArrayList<>();

        outputs.add(uk.co.mivotor.seospider.y.id.id1986286646(crawlResults,
                getElementData(1, uk.co.mivotor.seospider.k.id406866189.id1986286646(crawlResults.id406866189()),
                        id1226632114.id1986286646_3)));

        elementRegistry.id234677204().stream().map(seo.spider.seoelements.id::id284993349)
                .filter(Optional::isPresent).map(Optional::get).forEach(outputs::add);

        return outputs;
    }

    private List<uk.co.mivotor.seospider.j.id1986286646> filterOutputs(boolean restricted) {
        return collectOutputs().stream().filter(output -> configStore.id346525037().id1986286646(output))
                .filter(output -> !restricted || output.id234677204()).toList();
    }

    public uk.co.mivotor.seospider.I.id1434253325 createExport(boolean restricted) {
        var buffer = new uk.co.mivotor.seospider.I.id1434253325();
        buffer.id1986286646(filterOutputs(restricted).stream()
                .map(uk.co.mivotor.seospider.j.id1986286646::id142006137)
                .toList());

        return buffer;
    }

    public void clearAll() {
        uk.co.mivotor.utils.V.g.id142006137.id1986286646();
        reset();
        crawlResults = id406866189.id1986286646(this, spiderContext);
        elementRegistry.id1986286646();
        uk.co.mivotor.seospider.ui.l.id1088717679.id142006137();
    }

    /**
     * If post crawl analysis has progressed, clears its filter keys, resets its progress and re-processes the outputs
     */
    public void runPostCrawlAnalysis() {
        if (crawlResults.id2017611188().id185793919().id1986286646()) {
            crawlResults.id945878610().id1088717679().id1986286646(
                    FilterKeyType.POST_CRAWL_ANALYSIS).id142006137();
            crawlResults.id2017611188().id185793919().id1986286646(0);

            var dictionaryRows = new uk.co.mivotor.seospider.I.id1434253325();
            dictionaryRows.id1986286646(filterOutputs(false).stream()
                    .map(uk.co.mivotor.seospider.j.id1986286646::id185793919).toList());
            uk.co.mivotor.seospider.I.id1491090013.id1986286646(dictionaryRows);
        }
    }

    /**
     * @return true if post crawl analysis progress is above zero
     */
    public boolean isCrawlAnalysisDone() {
        return crawlResults.id2017611188().id185793919().id1986286646();
    }

    public void interruptCrawl() {
        crawlResults.id945878610().id1434253325();
    }

    public void refreshElements() {
        for (var elem : elementRegistry.id234677204()) elem.id896187477();
    }

    public void addItem(uk.co.mivotor.seospider.data.id995128248 item) {
        elementRegistry.id142006137(item);
    }

    public void addProgressListener(id1699739783<id1442529552> listener) {
        crawlResults.id995128248().id1986286646(listener);
    }

    public void removeItem(uk.co.mivotor.seospider.data.id995128248 item) {
        elementRegistry.id185793919(item);
    }

    public void updateItem(uk.co.mivotor.seospider.data.id995128248 oldItem,
                           uk.co.mivotor.seospider.data.id995128248 newItem,
                           Map<id695894389,
                                   Set<SeoElementFilterKey>> changedKeysMap) {
        elementRegistry.id1986286646(oldItem, newItem, changedKeysMap);
    }

    public Map<uk.co.mivotor.seospider.data.id995128248, Set<Integer>> getItemMap(
            uk.co.mivotor.seospider.data.id995128248 item) {
        return elementRegistry.id1986286646(item);
    }

    public void processItems(List<uk.co.mivotor.seospider.data.id995128248> itemList, id476788963 change) {
        elementRegistry.id1986286646(itemList, change);
    }

    public void processItems(List<uk.co.mivotor.seospider.data.id995128248> itemList, id476788963 change,
                             String newLabel) {
        elementRegistry.id1986286646(itemList, change, newLabel);
    }

    public void recalculateElements() {
        elementRegistry.id234677204().forEach(seo.spider.seoelements.id::id1702790497);
    }

    /**
     * Apply data entries to the matching crawled items and the visible elements
     *
     * @param entries set of additional data entries
     */
    public void applyEntries(id1926862222 entries) {
        for (var com : entries.id142006137().entrySet()) {
            var url = com.getKey();
            var keys = com.getValue();
            if (!keys.isEmpty()) {
                var item = crawlResults.id2017611188().id142006137().get(url);
                if (item != null) {
                    keys.forEach((Consumer<id769725354>) item::id1986286646);
                    elementRegistry.id234677204().forEach(e -> e.id1986286646(item, keys));
                }
            }
        }

        crawlResults.id2017611188().id762949364().id1986286646(entries);
    }

    /**
     * Passes the stored entries looked up for the given records back into them.
     *
     * @param rec the records to fill
     */
    public void applyRecords(uk.co.mivotor.seospider.data.id1226632114 rec) {
        crawlResults.id2017611188().id762949364()
                .id1986286646(rec.id945878610())
                .forEach(rec::id1986286646);
    }

    @Override
    public void id1986286646(id1804985146 portion) {
    }

    @Override
    public void id945878610() {
    }

    @Override
    public void id2017611188() {
    }

    @Override
    public void id1986286646(uk.co.mivotor.utils.q.id142006137 afterEvent) {
        afterEvent.call();
    }

    @Override
    public void id995128248() {
    }

    @Override
    public void id284993349() {
    }

    /**
     * Matching elements should appear, non-matched already-visible should be removed and hidden
     *
     * @param e filter event for items
     */
    @Override
    public void id1986286646(id1338526059 e) {
        elementRegistry.id234677204().clear();

        for (var elem : elementRegistry.id()) {
            elem.id995128248().forEach(filter -> elem
                    .id185793919(filter).id406866189().id142006137(e.id1986286646().id406866189()));

            if (e.id1986286646(elem.id142006137())) {
                elementRegistry.id234677204().add(elem);
            }
        }
    }

    @Override
    public void id1088717679() {
    }

    @Override
    public void id1986286646(SegmentInfo info) {
    }

    public id1310657467 getElementRegistry() {
        return elementRegistry;
    }

    public List<seo.spider.seoelements.id> getElements() {
        return Collections.unmodifiableList(elementRegistry.id());
    }

    public List<seo.spider.seoelements.id> getVisibleElements() {
        return Collections.unmodifiableList(elementRegistry.id234677204());
    }

    public seo.spider.seoelements.id getElement(id1426977862 elementType) {
        return elementRegistry.id1986286646(elementType);
    }

    public <T extends seo.spider.seoelements.id> T getElement(Class<T> clazz, id1426977862 elementType) {
        return elementRegistry.id1986286646(clazz, elementType);
    }

    /**
     * @param elementType element to query
     * @param elementKey  filter key of the element
     */
    public uk.co.mivotor.seospider.J.id234677204 getElementData(
            int limit, id695894389 elementType, SeoElementFilterKey elementKey) {
        return elementRegistry.id1986286646(limit, elementType, elementKey);
    }

    /**
     * In diff mode, both loaded crawls must have enabled and equal segment configs; otherwise the storage
     * mode must be DB and the segment config enabled.
     */
    public boolean canReuseCrawl() {
        boolean incremental;
        if (diffCurrentResults == null || diffPreviousResults == null) {
            incremental = configStore.id185793919().id234677204()
                    .id1986286646() == seo.spider.config.id1491090013.DB
                    && configStore.id1102471842().id1986286646();
        } else {
            SpiderSegmentsConfig curConf = diffCurrentResults.id1432038781().id572566409();
            SpiderSegmentsConfig prevConf = diffPreviousResults.id1432038781().id572566409();
            incremental = curConf.id1986286646() && prevConf.id1986286646()
                    && curConf.equals(prevConf);
        }
        return incremental;
    }

    public int getConfigCount() {
        return configStore.id1102471842().id142006137();
    }

    public void resetSpellingAndGrammar() {
        for (var elem : elementRegistry.id()) {
            elem.id1500234459();
        }
        resultsFor(id.CRAWL).id945878610().id1088717679()
                .id1986286646(FilterKeyType.SPELLING_AND_GRAMMAR)
                .id1986286646();
    }

    public void setElementsFlag(boolean updateCounters) {
        elementRegistry.id().forEach(e -> e.id1986286646(updateCounters));
    }

    public void setFilter(id284993349 filter) {
        crawlResults.id1986286646(filter);
    }

    public id406866189 resultsFor(id type) {
        id406866189 result = null;
        switch (type) {
            case CRAWL:
                result = crawlResults;
                break;
            case DIFF_CURRENT:
                result = diffCurrentResults;
                break;
            case DIFF_PREVIOUS:
                result = diffPreviousResults;
                break;
        }
        return result != null ? result : crawlResults;
    }

    /**
     * Returns DIFF_CURRENT in crawl diff mode when diff results are loaded, otherwise CRAWL
     *
     * @return current result type
     */
    public id currentResultType() {
        var type = id.CRAWL;
        if (configStore.id234677204() == SpiderMode.CRAWL_DIFF && diffCurrentResults != null) {
            type = id.DIFF_CURRENT;
        }
        return type;
    }

    public int getCount(int key, id695894389 elementType) {
        return getElementData(key, elementType, id1226632114.id1986286646_3).id142006137();
    }

    public int getCountWithDefault(int key, id695894389 elementType) {
        return getElementData(key, elementType, seo.spider.seoelements.id1822181302.id1986286646_3).id142006137();
    }

    public String getCrawlKey() {
        return Objects.requireNonNull(resultsFor(id.CRAWL)).id234677204();
    }

    private SpiderConfigPersistableState currentState() {
        var state = configStore.id142006137();
        if (configStore.id234677204() == SpiderMode.CRAWL_DIFF && diffCurrentResults != null) {
            state = diffCurrentResults.id1432038781();
        }
        return state;
    }

    private void applyState(SpiderConfigPersistableState state) {
        crawlResults.id1986286646(state);
    }
}

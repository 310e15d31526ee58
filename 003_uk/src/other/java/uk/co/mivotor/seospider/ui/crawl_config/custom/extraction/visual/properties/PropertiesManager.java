/*
 * Coordinates the Visual Extraction properties pane around a shared PropertiesState and four
 * helper objects (source HTML, loading state, item lists and selection), which it creates and
 * exposes through getters. Incoming items are reformatted with an attribute suffix, and then an
 * entry is picked by index. Picking writes the matching text or attribute value into the state's
 * extractor. fetchSourceHtml downloads a page with the state's user agent and headers, and stores
 * it only when it differs from the cached HTML. Writes to the extractor are skipped while loading
 * is in progress.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.properties;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.ExtractorConfig;
import seo.spider.extraction.CustomExtractionInfo;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ItemFormatter;

/**
 * Handles the different actions carried out in the properties pane of Visual Extraction
 */
public class PropertiesManager {

    /**
     * Used only to record failed source HTML fetches.
     */
    private static final Logger LOG = LogManager.getLogger(PropertiesManager.class);

    /**
     * Built in the constructor with a reference back to this manager. Field initialisers run
     * before the constructor body, so the four helpers already exist when PropertiesState receives
     * it.
     */
    private final PropertiesState state;
    private final SourceHtml sourceHtml = new SourceHtml();
    private final LoadingState loadingState = new LoadingState();
    private final ItemLists itemLists = new ItemLists();
    private final Selection selection = new Selection();

    public PropertiesManager(final ExtractorConfig extractor,
                             final SpiderCustomExtractionConfig config, Integer sessionStamp) {

        state = new PropertiesState(this, extractor, config, sessionStamp);
    }

    public final Extractor getExtractor() {
        return state.getExtractor();
    }

    public final PropertiesState getState() {
        return state;
    }

    public final SourceHtml getSourceHtml() {
        return sourceHtml;
    }

    public final LoadingState getLoadingState() {
        return loadingState;
    }

    public final ItemLists getItemLists() {
        return itemLists;
    }

    public final Selection getSelection() {
        return selection;
    }

    public final void applySelection() {
        // No value is copied while the page is loading or after loading has failed.
        if (!loadingState.isLoading() && !loadingState.isFailed()) {
            if (state.getExtractor().isAttribute()) {
                state.getExtractor().setValue(selection.getValue());
            } else {
                state.getExtractor().setValue(selection.getAttribute());
            }
        }
    }

    public final void refreshItems(Integer sessionToRefresh) {
        // Reformats the items already held in itemLists, then selects the entry at
        // sessionToRefresh.
        updateItems(itemLists.getItems(), sessionToRefresh);
    }

    public final void refreshItems(List<String> newItems) {
        // A fresh item list always ends with index 0, the first entry, selected.
        updateItems(newItems, 0);
    }

    private void updateItems(List<String> newItems, Integer session) {
        String attributeName = state.getExtractor().getAttributeName();
        // With attribute name href the suffix is /@href, so every formatted item gets /@href
        // appended. An empty attribute name adds nothing.
        String postFix = attributeName.isEmpty() ? "" : "/@" + attributeName;

        List<String> formattedItems = new ArrayList<>();
        newItems.forEach(item -> formattedItems.add(ItemFormatter.format(item) + postFix));

        // The formatted list replaces the stored one before selection, because selectItem reads
        // its values back from itemLists.
        itemLists.setItems(formattedItems);

        // The session number is passed on unchanged as the item index.
        selectItem(session);
    }

    /**
     * Selects and applies an item
     *
     * @param index the selected item index
     */
    public final void selectItem(Integer index) {
        // Attribute extractors pick from the attribute values and others pick from the text
        // values, using the same index.
        final List<String> values = state.getExtractor().isAttribute() ? itemLists.getAttributeValues() : itemLists.getTextValues();

        // Index -1 and empty value lists are skipped. A null index fails when it is unboxed, and
        // an index at or above values.size() makes get throw.
        if (index != -1 && !values.isEmpty()) {
            if (!loadingState.isLoading()) {
                // Clearing first means the value always passes through the empty string, even when
                // the new value equals the current one.
                state.getExtractor().setValue("");
                state.getExtractor().setValue(values.get(index));
            }
        }
    }

    /**
     * Performs an HTTP request and stores the response for the given URL
     * if its contents are different from the currently stored HTML.
     */
    public final void fetchSourceHtml(final String url) {
        // Disable session cookies
        CookieHandler cookieHandler = CookieHandler.getDefault();
        // The default CookieHandler is process-wide. Clearing it keeps cookies out of this
        // request, and the finally block puts the previous handler back even when the fetch
        // throws.
        CookieHandler.setDefault(null);
        try {
            // Jsoup's get throws IOException for connection and HTTP status errors, which are
            // handled below. The parsed document is serialised again with outerHtml, so the stored
            // text is Jsoup's rendering rather than the raw response.
            String response = Jsoup.connect(url).userAgent(state.getUserAgent()).headers(state.getHeaders()).get().outerHtml();

            if (!response.equals(sourceHtml.getHtml())) {
                sourceHtml.setHtml(response);
            } else {
                // Identical HTML is not stored again; only the fetching flag is cleared.
                sourceHtml.getStatus().setFetching(false);
            }
        } catch (IOException e) {
            // Only IOException is caught here; any other exception propagates after the cookie
            // handler is restored.
            LOG.error("Failed to fetch source HTML for URL: {}", url, e);
            sourceHtml.getStatus().setFailed(true);
        } finally {
            // Restore cookies
            CookieHandler.setDefault(cookieHandler);
        }
    }

    public final void loadInfo(CustomExtractionInfo info) {
        selection.setSource(info.getSelectionSource());
        itemLists.refresh();
    }
}

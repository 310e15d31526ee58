package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionStatus;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.SuggestionList;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.VisualPageModel;

/**
 * Coordinates the extraction rule, page model, status and suggestion lists.
 */
public class ExtractionModel {
    private static final Logger LOGGER = LogManager.getLogger(ExtractionModel.class);

    /** Session holding the current rule. */
    private final ExtractionSelection session;

    /** Page model. */
    private final VisualPageModel fetcher;
    /**
     * Its rendered and source flags decide whether syncSelection writes anything and whether
     * selectValueAt selects a row.
     */
    private final ExtractionStatus progress;

    /** Suggestion lists. */
    private final SuggestionList lists;

    /** Cached expression selection. */
    private final uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionSelection selection;

    /** Whether the expression editor and the URL field have keyboard focus; the views bind them. */
    private final BooleanProperty expressionFocused = new SimpleBooleanProperty(false);
    /**
     * Like expressionFocused, this is set by whichever view binds it; nothing in this class reads
     * either flag.
     */
    private final BooleanProperty urlFocused = new SimpleBooleanProperty(false);

    /**
     * Components are built before the session because the session receives this controller and may
     * call back into it.
     */
    public ExtractionModel(final SpiderConfig spiderConfig,
                                final SpiderConfigPersistableState configState,
                                SpiderCustomExtractionConfig customConfig,
                                final Integer selectedIdx) {
        this.fetcher = new VisualPageModel();
        this.progress = new ExtractionStatus();
        this.lists = new SuggestionList();
        // This is the session package's type. The unqualified ExtractionSelection used for session
        // is this package's type of the same simple name.
        this.selection = new uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionSelection();
        // this is handed out before the constructor ends. The four fields above are already set,
        // so callbacks from the session can use them.
        this.session = new ExtractionSelection(this,
                spiderConfig, configState, customConfig, selectedIdx);
    }

    //------------------------------------------------------------------------
    //  Public accessors
    //------------------------------------------------------------------------

    /** Current rule being edited. */
    public final ExtractionItemModel getRule() {
        // Follows the session's current selection, so two calls can return different rules.
        return session.getSelectedItem();
    }

    /** Retrieves the session. */
    public final ExtractionSelection getSession() {
        return session;
    }

    public final VisualPageModel getFetcher() {
        return fetcher;
    }

    public final ExtractionStatus getProgress() {
        return progress;
    }

    public final SuggestionList getLists() {
        return lists;
    }

    public final uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionSelection getSelection() {
        return selection;
    }

    public final BooleanProperty expressionFocusedProperty() {
        return expressionFocused;
    }

    public final BooleanProperty urlFocusedProperty() {
        return urlFocused;
    }

    /**
     * Writes the cached selection into the current rule's expression.
     */
    public final void syncSelection() {
        // The cached selection is written back only when neither rendered nor source mode is
        // active.
        if (!progress.isRendered() && !progress.isSourceFetched()) {
            // XPath rules take the cached xpath and other rules take the fallback; both are ""
            // rather than null.
            session.getSelectedItem().setExpression(session.getSelectedItem().isXpath() ? selection.getXpath()
                    : this.selection.getFallback());
        }
    }

    /**
     * Selects an XPath by index from the primary list.
     *
     * @param idx row chosen in the picker
     */
    public final void selectValue(final Integer idx) {
        // Rebuilds the primary list from itself, so any old attribute suffix is replaced before
        // the row is selected.
        buildXpaths(lists.getPrimary(), idx);
    }

    /**
     * Applies a list of candidate values and pre-selects the first element.
     */
    public final void applyValues(List<String> values) {
        // Selects row 0; an empty list leaves the expression as it was.
        buildXpaths(values, 0);
    }

    /**
     * Appends the rule's attribute to each path, stores the result as the
     * primary list and selects the given row.
     */
    private void buildXpaths(final List<String> values,
                             final Integer idx) {
        // The attribute must not be null here, or isEmpty throws.
        final String attribute = session.getSelectedItem().getAttribute();
        // Example: attribute "href" turns "//a" into "//a/@href"; an empty attribute adds nothing.
        final String suffix = attribute.isEmpty() ? "" : "/@" + attribute;
        // A fresh list is built because values may be the primary list itself (from selectValue),
        // which setPrimary then replaces.
        List<String> result = new ArrayList<>();
        // The old suffix is removed first so that repeated rebuilds do not stack "/@attr"
        // suffixes.
        values.forEach(v -> result.add(ExtractionUtils.stripAttribute(v) + suffix));
        lists.setPrimary(result);
        // Selection reads the primary or secondary view rather than result. An XPath rule sees
        // result only through the primary view.
        selectValueAt(idx);
    }

    public final void load(final CustomExtractionInfo info) {
        // Both the xpath and fallback caches start from the stored expression, and every
        // suggestion list is cleared.
        selection.setSelection(info.getExpression());
        // Only the caches and lists are reset; the rule's own fields are left as they are.
        lists.clearAll();
    }

    /**
     * Fetches the raw HTML source for <code>url</code> via JSoup.
     */
    public final void fetchSourceHtml(String url) {
        // Blocking network call; run it off the FX thread.
        try {
            // Jsoup throws IOException for network and HTTP errors and IllegalArgumentException
            // for a malformed URL. Both end in the catch below.
            String source = connectTo(url)
                    .get().outerHtml();
            // Setting identical HTML would not notify listeners, so the loading flag is reset here.
            if (!source.equals(fetcher.getSourceHtml())) {
                fetcher.setSourceHtml(source);
            } else {
                // Unchanged HTML fires no change event, so loaded is cleared here to let the fetch
                // state reach DONE.
                this.fetcher.getFetchState().setLoaded(false);
            }
        } catch (IOException | IllegalArgumentException exception) {
            LOGGER.error("Failed to fetch source HTML for URL: {}", url, exception);
            // The failed flag is set before the source is cleared, so listeners fired by the clear
            // already see the failure. If the source was already "", no change event fires.
            this.fetcher.getFetchState().setFailed(true);
            // Failure also clears the stored source, so the old page's HTML is not kept.
            fetcher.setSourceHtml("");
        }
    }

    //------------------------------------------------------------------------
    //  Internals – value selection logic
    //------------------------------------------------------------------------

    public final void selectValueAt(final Integer row) {
        // This side effect copies the chosen list into the filtered view even when no row is then
        // selected.
        List<String> values = session.getSelectedItem().isXpath() ? lists.getPrimaryView()
                : lists.getSecondaryView();

        // Only -1 is screened out; any other out-of-range row throws IndexOutOfBoundsException
        // from get.
        if (row == -1 || values.isEmpty() || this.progress.isRendered()) {
            return; // nothing to do while rendering or list empty
        }
        // Setting "" first makes listeners fire even when the same value is selected again.
        session.getSelectedItem().setExpression("");
        session.getSelectedItem().setExpression(values.get(row));
    }

    /**
     * Returns an unexecuted connection; fetchSourceHtml calls get on it.
     */
    public final Connection connectTo(String url) {
        // Uses the session's user agent and headers.
        return Jsoup.connect(url)
                .userAgent(session.getUserAgent())
                .headers(session.getHeaders());
    }
}

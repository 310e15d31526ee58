/*
 * Gathers the state for one previewed page: the URL, the rendered and source HTML strings, the
 * extracted values, a preview rules object, and separate load and fetch state trackers. Rendered
 * HTML can be set directly or produced by parseRenderedHtml, which serialises a DOM document with
 * jsoup's W3CDom. When that serialisation fails, parseRenderedHtml records the failure on
 * loadState, which pushes that tracker towards ERRORED. Most fields are exposed as JavaFX
 * properties so views can bind to them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.helper.W3CDom;
import org.w3c.dom.Document;

/**
 * Stores page-related data in one place.
 */
public class VisualPageModel {
    private static final Logger LOGGER = LogManager.getLogger(VisualPageModel.class);

    private final PreviewStateModel rules = new PreviewStateModel();

    /** Controls the state of only the rendered HTML via JavaFX Worker. */
    private final PageLoadState loadState    = new PageLoadState();
    private final PageFetchState fetchState = new PageFetchState();

    /** Serialises rendered DOM documents back to HTML. */
    private final W3CDom htmlParser = new W3CDom().namespaceAware(false);

    /**
     * Optional URL (empty when unknown).
     */
    private final SimpleStringProperty url = new SimpleStringProperty("");

    private final SimpleListProperty<String> extractedValues = new SimpleListProperty<>(FXCollections.observableArrayList());

    private final SimpleStringProperty renderedHtml = new SimpleStringProperty("");
    private final SimpleStringProperty sourceHtml = new SimpleStringProperty("");

    /**
     * active is a plain boolean, not a property, so flipping it notifies no listeners; readers
     * must poll isActive.
     */
    private boolean active = true;

    //------------------------------------------------------------------------------
    //  Convenience accessors
    //------------------------------------------------------------------------------
    public final PreviewStateModel getRules() {
        return rules;
    }

    public final PageLoadState getLoadState() {
        return loadState;
    }

    public final PageFetchState getFetchState() {
        return fetchState;
    }

    public final void setActive(boolean value) {
        this.active = value;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setUrl(String value) {
        this.url.set(value);
    }

    /**
     * This uses get(), not getValueSafe(), so it returns null if setUrl was called with null.
     */
    public final String getUrl() {
        return url.get();
    }

    public final SimpleStringProperty urlProperty() {
        return url;
    }


    /**
     * getValueSafe returns "" when the property holds null, so callers never see null here.
     */
    public final String getRenderedHtml() {
        return this.renderedHtml.getValueSafe();
    }

    /**
     * On success the serialised string replaces renderedHtml and fires its listeners.
     */
    public final void parseRenderedHtml(Document document) {
        try {
            this.setRenderedHtml(htmlParser.asString(document));
        } catch (IllegalStateException illegalStateException) {
            LOGGER.error("Failed to parse rendered HTML for URL: {}", url.get(), illegalStateException);
            // On failure renderedHtml keeps its previous value. Setting failed makes loadState
            // report ERRORED unless its worker state is SUCCEEDED and loaded is false.
            loadState.setFailed(true);
        }
    }

    public final void setRenderedHtml(String value) {
        this.renderedHtml.set(value);
    }

    public final SimpleStringProperty renderedHtmlProperty() {
        return this.renderedHtml;
    }

    public final String getSourceHtml() {
        return this.sourceHtml.getValueSafe();
    }

    public final void setSourceHtml(String value) {
        this.sourceHtml.set(value);
    }

    public final SimpleStringProperty sourceHtmlProperty() {
        return this.sourceHtml;
    }

    public final SimpleListProperty<String> extractedValuesProperty() {
        return extractedValues;
    }

    /**
     * setAll replaces the whole list in one change, so listeners see one update rather than a
     * clear followed by adds.
     */
    public final void setExtractedValues(String[] values) {
        extractedValues.setAll(values);
    }
}

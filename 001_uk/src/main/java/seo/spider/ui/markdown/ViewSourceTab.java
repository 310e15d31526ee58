/*
 * Shows two source texts for the one selected crawled page, either side by side in two
 * HtmlViewerPanels or as a computed diff, with a dropdown choosing how the raw values are
 * formatted and which placeholders are shown. Selection and diff-mode changes run
 * refreshSelection, which empties both texts, takes the page only when exactly one row is selected
 * and calls updateDisplay. updateDisplay gets the raw left and right values from two suppliers,
 * which applyDiffMode swaps between the page's own values and current/previous versions found by
 * DiffResolver, formats them with the selected type, and then either loads the diff viewer or
 * writes the shared text properties the panels render. Theme changes reach both panels through one
 * shared property.
 */
package seo.spider.ui.markdown;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.ResponseChecks;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.ResultsState;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.htmldiff.HtmlDiffViewer;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.ui.table.TableToolBar;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.theme.ThemeListener;

/**
 * This is the tab which displays two HTML views and implements HTML diff display.
 */
public final class ViewSourceTab extends DiffTabPane implements CrawlViewApi, ThemeListener {

    private static String LHS_VIEW_ID = "lhs";
    private static String RHS_VIEW_ID = "rhs";

    private final BorderPane root;

    /**
     * Shared with the panels; setting these strings is how the tab pushes content into them.
     */
    private final StringProperty lhsText = new SimpleStringProperty();
    private final StringProperty rhsText = new SimpleStringProperty();

    private final HtmlViewerPanel lhsPanel;
    private final HtmlViewerPanel rhsPanel;
    private final HtmlDiffViewer diffView;

    private final CheckBox showDiffCheckBox;
    private final DropDown<ViewSourceType> contentTypeSelector;

    /**
     * Shared theme for both panels; onThemeChanged sets it, and the panels react through their own
     * listeners.
     */
    private final ObjectProperty<Theme> dataProperty;

    // Models

    private AbstractLink currentResource;

    /**
     * Producers of the raw left and right strings; applyDiffMode swaps them, and updateDisplay
     * reads them only while currentResource is non-null.
     */
    private Supplier<String> lhsSupplier = this::computeLhsText;
    private Supplier<String> rhsSupplier = this::computeRhsText;

    /**
     * Read by both panels' content-type suppliers and updated by the dropdown's action handler.
     */
    private ViewSourceType contentType = ViewSourceType.RAW_HTML;

    /** ------------------------------------------------------------------------------------------------------------- **/
    /** View creation                                                                                                     **/
    /** ------------------------------------------------------------------------------------------------------------- **/

    /**
     * Create the tab with two HTML panels, a diff view and the toolbar controlling them.
     */
    public ViewSourceTab(
            final CrawlSessionResults crawlResults,
            final ResultsState resultsState,
            final Consumer<ThemeListener> theme
    ) {
        super("details.tab.viewsource", crawlResults, resultsState);

        this.root = new BorderPane();

        // The checkbox stays disabled until the tab is activated. reset unticks it and
        // disables it again.
        this.showDiffCheckBox = ControlFactory.checkBox(translate("details.source.showdiff"), false, this::updateDisplay);
        showDiffCheckBox.setContentDisplay(ContentDisplay.RIGHT);
        showDiffCheckBox.setDisable(true);

        final DropDown<ViewSourceType> contentTypeSelector;
        contentTypeSelector = new DropDown<>(Arrays.asList(ViewSourceType.values()), ViewSourceType::getLabel);
        // The dropdown stays disabled until setDataSource enables it.
        contentTypeSelector.setDisable(true);
        contentTypeSelector.selectFirst();
        // A new type first updates the field the panels read, then the placeholders, then the
        // display using the current diff checkbox state.
        contentTypeSelector.setOnAction(newValue -> {
            this.contentType = newValue;
            updatePanels();
            updateDisplay(showDiffCheckBox.isSelected());
        });
        this.contentTypeSelector = contentTypeSelector;

        // Starts from the theme in the crawl's display config; later changes arrive through
        // onThemeChanged.
        dataProperty = new SimpleObjectProperty<>(crawlResults.getSpiderConfig().getExcludeConfig().getDisplayConfig().getTheme());

        final String originalHtml = translate("details.source.html.original");
        final String renderedHtml = translate("details.source.html.rendered");
        // Both panels read the content type through a lambda, so they always see the current field
        // value.
        lhsPanel = new HtmlViewerPanel(lhsText, originalHtml, () -> contentType, crawlResults.getSettings(), "lhs", dataProperty);
        rhsPanel = new HtmlViewerPanel(rhsText, renderedHtml, () -> contentType, crawlResults.getSettings(), "rhs", dataProperty);
        diffView = new HtmlDiffViewer(this::getSpiderConfig);
        diffView.setTitles(originalHtml, renderedHtml);

        final Node topToolbar = TableToolBar.builder()
                .setLeftNodes(List.of(contentTypeSelector.getNode()))
                .setMode(createDiffSelector(), resultsState)
                .setRightNodes(List.of(showDiffCheckBox))
                .build();

        root.setTop(topToolbar);
        // The split view is installed before updatePanels, so the panels, each given a centre by
        // its placeholder, are visible before any selection.
        showSplitView();
        updatePanels();

        // Registers this tab for theme changes through the given consumer.
        theme.accept(this);
        resultsState.bind(this);
    }

    /** ------------------------------------------------------------------------------------------------------------- **/
    /** Implementation of CrawlViewApi                                                                                   **/
    /** ------------------------------------------------------------------------------------------------------------- **/

    @Override
    public final Optional<TabSpec> getSelectedTab() {
        return Optional.empty();
    }

    @Override
    public final Node getView() {
        return root;
    }

    @Override
    public final boolean isVisibleFor(final CrawlEvent crawlEvent) {
        return crawlEvent.isShowHtmlTab();
    }

    @Override
    public final void setDataSource(final CrawlStatus2 crawlStatus) {
        // Enables the controls; reset disables the checkbox again but leaves the dropdown enabled.
        showDiffCheckBox.setDisable(false);
        contentTypeSelector.setDisable(false);
    }

    @Override
    public final void clear() { }

    @Override
    public final void refresh() { }

    @Override
    public final void setFilter(final CrawlEvent update) { }

    @Override
    public final void applyConfig(final CrawlEvent config) {
        // The tab's one CrawlEvent update serves both DetailsTab2 and CrawlViewApi.
        setFilter(config);
    }

    @Override
    public final void setCallback(final Action callback) {
        // CrawlViewApi's completion callback is the DetailsTab2 handler, which applyFilter runs at once.
        setHandler(callback);
    }

    @Override
    public final void export() { }

    @Override
    public final void update() { }

    @Override
    public final void setSegment(final SegmentInfo segmentInfo) { }

    @Override
    public final void onThemeChanged(final Theme theme) {
        dataProperty.set(theme);
    }

    /** ------------------------------------------------------------------------------------------------------------- **/
    /** Implementation of DiffTabPane                                                                                **/
    /** ------------------------------------------------------------------------------------------------------------- **/

    @Override
    public final void reset() {
        // Reset also drops the current page and empties both texts, but keeps the selected content
        // type.
        showDiffCheckBox.setSelected(false);
        showDiffCheckBox.setDisable(true);
        clearView();
        currentResource = null;
    }

    @Override
    public final boolean isEmpty() {
        final boolean isHtmlStored = getConfigState().getCrawlConfig().getStoreOriginalHtml();
        final boolean isHtmlRendered = getConfigState().getCrawlConfig().getStoreRenderedHtml();
        final boolean isXmlStored = getConfigState().getCrawlConfig().getStorePdf();

        // Source is viewable if any one of stored HTML, rendered HTML or stored PDF is enabled.
        return (isHtmlStored || isHtmlRendered || isXmlStored);
    }

    @Override
    protected final void applyFilter(final Action task) {
        // Runs the task at once on the calling thread.
        task.call();
    }

    @Override
    protected final void clearView() {
        // Emptying the texts before updatePanels lets each panel choose its placeholder, and
        // showSplitView replaces any diff view.
        lhsText.set("");
        rhsText.set("");
        updatePanels();
        showSplitView();
    }

    @Override
    protected final void applyDiffMode(final DiffSide diffSide) {
        // In DIFF mode the panels are titled current and previous and the suppliers switch to the
        // diff lookups; otherwise the titles are original and rendered.
        final String lhsTitle = (diffSide == DiffSide.DIFF)
                ? translate("details.source.html.current")
                : translate("details.source.html.original");

        final String rhsTitle = (diffSide == DiffSide.DIFF)
                ? translate("details.source.html.previous")
                : translate("details.source.html.rendered");

        lhsPanel.setTitle(lhsTitle);
        rhsPanel.setTitle(rhsTitle);
        diffView.setTitles(lhsTitle, rhsTitle);

        lhsSupplier = (diffSide == DiffSide.DIFF) ? this::computeDiffLhs : this::computeLhsText;
        rhsSupplier = (diffSide == DiffSide.DIFF) ? this::computeDiffRhs : this::computeRhsText;

        // Reloads the selection so the new titles and suppliers take effect at once.
        refreshSelection();
    }

    @Override
    protected final void updateView() {
        refreshSelection();
    }

    /** ------------------------------------------------------------------------------------------------------------- **/
    /** Internals                                                                                              **/
    /** ------------------------------------------------------------------------------------------------------------- **/

    private void showSplitView() {
        // A new SplitPane is built on every call, so the divider position is not kept between
        // switches.
        root.setCenter(new SplitPane(lhsPanel.getView(), rhsPanel.getView()));
    }

    private void showDiffView() {
        root.setCenter(diffView.getView());
    }

    private void refreshSelection() {
        // Clearing first means a selection of zero or several rows leaves both panels empty,
        // showing their placeholders.
        clearView();
        currentResource = null;

        // Only a single selection is shown, e.g. two selected rows leave currentResource null.
        if (getSelectedCount() == 1 && !getDataItems().isEmpty()) {
            currentResource = getDataItems().getFirst();
            updateDisplay(showDiffCheckBox.isSelected());
        }

        // Placeholders are refreshed after the texts are set, so each panel chooses between
        // placeholder and content using the new text.
        updatePanels();
    }

    private String computeLhsText() {
        String originalHtml = "";

        // The left text is the original response only when HTML storage is on and the page is
        // HTML, or PDF storage is on and the page is a PDF. In every other case it is an empty
        // string.
        final boolean canShowHtml = getConfigState().getCrawlConfig().getStoreOriginalHtml() && ResponseChecks.isXmlContent((PageRecord) currentResource);
        // Both checks cast currentResource to PageRecord, so any other AbstractLink here would
        // throw ClassCastException.
        final boolean canShowXml = getConfigState().getCrawlConfig().getStorePdf() && ResponseChecks.isXmlContent2((PageRecord) currentResource);
        if (canShowHtml || canShowXml) {
            originalHtml = currentResource.getCharset();
        }

        return originalHtml;
    }

    private String computeRhsText() {
        String renderedHtml = "";

        // Rendered text appears only when rendered storage is on; otherwise it is empty, which
        // rules out the diff and lets the right placeholder show.
        if (getConfigState().getCrawlConfig().getStoreRenderedHtml()) {
            renderedHtml = currentResource.getLanguage();
        }

        return renderedHtml;
    }

    private String computeDiffLhs() {
        String diffLhs = "";

        // The current version is looked up in the results view; if none is found, the left side
        // stays empty.
        final AbstractLink currentPage = DiffResolver.ensureCurrent(results.getResultsView(), currentResource);
        if (currentPage != null) {
            diffLhs = currentPage.getContentHash();
        }

        return diffLhs;
    }

    private String computeDiffRhs() {
        String diffRhs = "";

        // The previous version is looked up the same way; a null result leaves the right side
        // empty.
        final AbstractLink previousPage = DiffResolver.ensurePrevious(results.getResultsView(), currentResource);
        if (previousPage != null) {
            diffRhs = previousPage.getContentHash();
        }

        return diffRhs;
    }

    private String getConfigValue(final String value, final AbstractLink link) {
        // Formatting uses the dropdown's selected type and the spider config, applied to the raw
        // value for the given page.
        return contentTypeSelector.getSelectedItem().formatter.get(results.getSpiderConfig(), value, link);
    }

    // --- Display

    private void updateDisplay(final boolean showDiff) {
        // With no selected page nothing changes; refreshSelection has already emptied the panels.
        if (currentResource != null) {
            final String lhsValue = getConfigValue(lhsSupplier.get(), currentResource);
            final String rhsValue = getConfigValue(rhsSupplier.get(), currentResource);

            // The diff is used only when requested and both sides are non-empty, e.g. with
            // rendered storage off the right side is empty, so the split view is shown instead.
            if (showDiff && !lhsValue.isEmpty() && !rhsValue.isEmpty()) {
                // When load returns false the diff is drawn here directly; when it returns true,
                // drawing is left to the callback passed to load.
                if (!diffView.load(() -> showDiff(lhsValue, rhsValue))) {
                    showDiff(lhsValue, rhsValue);
                }
            } else {
                showSplitView();
                // Setting the shared properties fires each panel's source listener, once its
                // editor has loaded, to refresh the content.
                lhsText.set(lhsValue);
                rhsText.set(rhsValue);
            }
        }
    }

    private void showDiff(final String lhsValue, final String rhsValue) {
        showDiffView();
        diffView.updateDiff(lhsValue, rhsValue);
    }

    private void updatePanels() {
        // The left panel gets the general placeholder and the right one the PDF-specific one, each
        // chosen from the selection, the crawl config and the content type.
        final String placeholder = ViewSourcePlaceholders.getPlaceholder(getSelected(), getConfigState().getCrawlConfig(), contentTypeSelector.getSelectedItem());
        lhsPanel.showPlaceholder(placeholder);

        final String pdfPlaceholder = ViewSourcePlaceholders.getPdfPlaceholder(getSelected(), getConfigState().getCrawlConfig(), contentTypeSelector.getSelectedItem());
        rhsPanel.showPlaceholder(pdfPlaceholder);
    }
}

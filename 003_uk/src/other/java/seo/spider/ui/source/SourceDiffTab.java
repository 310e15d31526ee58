/*
 * Shows two texts for the single selected row, either side by side in a split pane or in a diff
 * viewer, and switches their source between the original/rendered pair and the current/previous
 * crawl entries. Tab events such as rebuildRows and applyMode lead to refreshContent, which clears
 * the views, picks the row when exactly one row is counted, and calls updateView. updateView pulls
 * text through the two supplier fields, formats it with the mode selector's formatter, and either
 * passes both texts to the diff viewer or writes them into the string properties given to the
 * source views. The diff checkbox and mode selector stay disabled until setDataSource runs.
 */
package seo.spider.ui.source;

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
import seo.spider.results.ResultsManager;
import seo.spider.spider.ContentTypeChecks;
import seo.spider.ui.CrawlDiffDetail;
import seo.spider.ui.CrawlDiffTab;
import seo.spider.ui.TabContent;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;
import seo.spider.ui.ViewOption;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.htmldiff.HtmlDiffViewer;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.seospider.ui.table.TableToolBar;
import uk.co.mivotor.utils.ui.view.SelectableTab;
import uk.co.mivotor.utils.ui.view.Theme;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

/**
 * Tab showing the original and rendered HTML source side by side, or the current and previous source in crawl diff
 * mode, with an optional diff view.
 */
public final class SourceDiffTab extends CrawlDiffTab implements TabContent, SelectableTab {
    /**
     * Keys given to each SourceView so the left and right views can be told apart.
     */
    private static String LHS_KEY = "lhs";
    private static String RHS_KEY = "rhs";

    private final BorderPane root;
    /**
     * The left and right properties are handed to the source views at construction, so setting
     * them is how updateView and clearRows change what those views show.
     */
    private final StringProperty lhsSource = new SimpleStringProperty();
    private final StringProperty rhsSource = new SimpleStringProperty();
    private final SourceView lhsView;
    private final SourceView rhsView;
    private final HtmlDiffViewer diffViewer;

    /**
     * Toggling calls updateView with the new selection state; the checkbox starts disabled and is
     * enabled by setDataSource.
     */
    private final CheckBox showDiff;
    private final DropdownSelector<ViewSourceType> modeSelector;
    /**
     * Shared by both source views; setTheme replaces its value so both pick up the new theme.
     */
    private final ObjectProperty<Theme> themeProperty;

    /**
     * Non-null only after refreshContent finds exactly one row; the text suppliers dereference it,
     * so they may run only while it is set.
     */
    private AbstractCacheableData selected;
    /**
     * applyMode swaps these suppliers between the lhsText/rhsText pair and the current/previous
     * crawl pair.
     */
    private Supplier<String> lhsTextSupplier = this::lhsText;
    private Supplier<String> rhsTextSupplier = this::rhsText;
    /**
     * Updated by the mode selector and read by both source views through the lambdas passed at
     * construction.
     */
    private ViewSourceType sourceType = ViewSourceType.RAW_HTML;

    /*
     * Constructor
     */

    public SourceDiffTab(ResultsManager results, TabStateHolder state, Consumer<SelectableTab> tabSelector) {
        super("details.tab.viewsource", results, state);
        root = new BorderPane();

        // Build header controls for the top toolbar:
        showDiff = Controls.checkBox(Messages.get("details.source.showdiff"), false, this::updateView);
        showDiff.setContentDisplay(ContentDisplay.RIGHT);
        showDiff.setDisable(true);
        modeSelector = new DropdownSelector<>(Arrays.asList(ViewSourceType.values()), ViewSourceType::getDisplayName);
        modeSelector.setDisabled(true);
        modeSelector.selectFirst();
        // A mode change recomputes both the placeholders and the shown texts, keeping the current
        // diff checkbox state.
        modeSelector.setOnSelectionChanged(mode -> {
            sourceType = mode;
            updateSourceTexts();
            updateView(showDiff.isSelected());
        });
        // Initial theme comes from the appearance settings.
        themeProperty = new SimpleObjectProperty<>(results.getConfig().getSettings().getAppearance().getTheme());

        // Source views for both sides and the diff viewer:
        String lhsLabel = Messages.get("details.source.html.original");
        String rhsLabel = Messages.get("details.source.html.rendered");
        lhsView = new SourceView(lhsSource, lhsLabel, () -> sourceType,
                results.getContext(), SourceDiffTab.LHS_KEY, themeProperty);
        rhsView = new SourceView(rhsSource, rhsLabel, () -> sourceType,
                results.getContext(), SourceDiffTab.RHS_KEY, themeProperty);
        // The diff viewer reads the display config through a method reference rather than a copied
        // value.
        diffViewer = new HtmlDiffViewer(this::getDisplayConfig);
        diffViewer.setTitles(lhsLabel, rhsLabel);

        // Definitively set layout:
        TableToolBar toolBar = TableToolBar.builder()
                .modeSelector(modeSelector.getNode())
                .exportControls(getExportButton(), exportLabel)
                .checkboxes(List.of(showDiff))
                .build();
        root.setTop(toolBar);
        // Starts in split view with placeholder texts, before any row is selected.
        showSplitView();
        updateSourceTexts();

        // Make sure the consumer hears about it:
        tabSelector.accept(this);

        // Register this tab with the state holder:
        state.setState(this);
    }

    /*
     * Tab events
     */

    @Override
    protected void applyFilterRows(VoidCallback onCompletion) {
        // no filtering
        onCompletion.call();
    }

    @Override
    public Optional<ViewOption> getSelectedElement() {
        return Optional.empty();
    }

    @Override
    public Node getNode() {
        return root;
    }

    @Override
    public boolean isApplicableTo(UiModeConfig mode) {
        return mode.getUseSeoElementAllowList();
    }

    @Override
    public boolean isSelectable() {
        // Selectable when at least one of the bad, rel or mixed link options is enabled.
        boolean badLinks = getPersistableState().getConfig().isBadLinksEnabled();
        boolean relLinks = getPersistableState().getConfig().isRelLinksEnabled();
        boolean mixedLinks = getPersistableState().getConfig().isMixedLinksEnabled();
        boolean enabled = badLinks || relLinks || mixedLinks;
        return enabled;
    }

    @Override
    protected void clearRows() {
        // Emptying both properties, then redrawing the placeholders and the split pane, restores
        // the no-selection look; selected is not reset here, so callers null it themselves.
        this.lhsSource.set("");
        this.rhsSource.set("");
        updateSourceTexts();
        showSplitView();
    }

    @Override
    protected void applyMode(CrawlDiffDetail mode) {
        // DIFF labels the sides as current and previous crawl, and any other mode labels them
        // original and rendered; the same titles go to both views and the diff viewer so they
        // match.
        String lhsTitle = (mode == CrawlDiffDetail.DIFF) ? Messages.get("details.source.html.current") :
                Messages.get("details.source.html.original");
        String rhsTitle = (mode == CrawlDiffDetail.DIFF) ? Messages.get("details.source.html.previous") :
                Messages.get("details.source.html.rendered");
        lhsView.setStatusText(lhsTitle);
        rhsView.setStatusText(rhsTitle);
        diffViewer.setTitles(lhsTitle, rhsTitle);

        // After swapping the suppliers, refreshContent re-reads both texts through them.
        this.lhsTextSupplier = (mode == CrawlDiffDetail.DIFF) ? this::currentDiffText : this::lhsText;
        this.rhsTextSupplier = (mode == CrawlDiffDetail.DIFF) ? this::previousDiffText : this::rhsText;
        refreshContent();
    }

    @Override
    protected void rebuildRows() {
        refreshContent();
    }
    /*
     * Initialisation and display
     */

    /**
     * Shows the split view - which side-by-side shows the different HTML for comparison
     */
    private void showSplitView() {
        // A new SplitPane is built on each call and both views are re-added to it.
        SplitPane center = new SplitPane();
        center.getItems().addAll(lhsView.getView(), rhsView.getView());
        root.setCenter(center);
    }

    private void showDiffView() {
        root.setCenter(diffViewer.getNode());
    }

    /**
     * Clears the views and reloads the source of the selected row when exactly one row is selected.
     */
    private void refreshContent() {
        // With three rows, for example, nothing is selected and only the placeholders remain.
        clearRows();
        this.selected = null;

        // If only a single url is selected -> populate html source data
        if (getRowCount() == 1) {
            List<?> children = getVisibleRows();
            if (!children.isEmpty()) {
                // The row count and the visible row list are checked separately before the first
                // visible row is taken.
                this.selected = (AbstractCacheableData) getVisibleRows().getFirst();
                updateView(showDiff.isSelected());
            }
        }

        // Set relevant placeholder text in the source view tabs
        updateSourceTexts();
    }

    /**
     * Lazily recalculate the left hand side view.
     */
    private String lhsText() {
        String htmlText = "";

        // Returns the selected record's final URL when bad links are enabled and the record is
        // text content, or when mixed links are enabled and it is a stylesheet; otherwise it
        // returns empty. selected must be a LinkRecord for the casts.
        boolean hasHrefValue = getPersistableState().getConfig().isBadLinksEnabled()
                && ContentTypeChecks.isTextContent((LinkRecord) this.selected);
        boolean hasStylesValue = getPersistableState().getConfig().isMixedLinksEnabled()
                && ContentTypeChecks.isStylesheet((LinkRecord) this.selected);

        if (hasHrefValue || hasStylesValue) {
            htmlText = this.selected.getFinalUrl();
        }

        return htmlText;
    }

    /**
     * Lazily recalculate the right hand side view.
     */
    private String rhsText() {
        String htmlText = "";

        // Returns the record's ETag when rel links are enabled; otherwise it returns empty.
        boolean hasRel = getPersistableState().getConfig().isRelLinksEnabled();
        if (hasRel) {
            htmlText = this.selected.getEtag();
        }
        return htmlText;
    }

    private String currentDiffText() {
        String html = "";
        // The entry is resolved through ParityUtils for the crawl config; when none is found the
        // text stays empty.
        AbstractCacheableData lhs = ParityUtils.toCurrentEntry(results.getCrawlConfig(), this.selected);
        if (lhs != null) {
            html = lhs.getRedirectUrl();
        }
        return html;
    }

    private String previousDiffText() {
        String html = "";
        // Same as the current side, but for the previous crawl's entry.
        AbstractCacheableData rhs = ParityUtils.toPreviousEntry(results.getCrawlConfig(), this.selected);
        if (rhs != null) {
            html = rhs.getRedirectUrl();
        }
        return html;
    }

    private String formatSource(String text, AbstractCacheableData r) {
        // Uses the formatter of the selector's current value, with the app config and the record.
        return modeSelector.getSelectedValue().formatter.get(this.results.getConfig(), text, r);
    }

    private void updateView(boolean showDiffView) {
        if (this.selected != null) {
            String lhsText = formatSource(this.lhsTextSupplier.get(), this.selected);
            String rhsText = formatSource(this.rhsTextSupplier.get(), this.selected);

            // If the diff box is ticked but the previous entry is missing, rhsText is "" and the
            // code falls back to the split view, with only the left side filled.
            if (showDiffView && !lhsText.isEmpty() && !rhsText.isEmpty()) {
                // start reports whether the viewer queued the task; when it did not, the diff is
                // applied at once, so the update runs once either way.
                boolean queued = this.diffViewer.start(() -> {
                    updateDiff(lhsText, rhsText);
                });
                if (!queued) {
                    // Not queued, so run directly:
                    updateDiff(lhsText, rhsText);
                }
            } else {
                // Restore split view (may have been switched to the diff view):
                showSplitView();

                // Show the source texts:
                lhsSource.set(lhsText);
                rhsSource.set(rhsText);
            }
        }
    }

    private void updateDiff(String lhsText, String rhsText) {
        // Switches the centre to the diff viewer before feeding it the texts.
        showDiffView();
        diffViewer.update(lhsText, rhsText);
    }

    private void updateSourceTexts() {
        // Left placeholder from getPlaceholder, right from getPdfPlaceholder, both computed from
        // all rows, the config and the selected mode.
        String lhsPlaceholder = SourcePlaceholders.getPlaceholder(getRows(), getPersistableState().getConfig(), modeSelector.getSelectedValue());
        lhsView.showPlaceholder(lhsPlaceholder);
        String rhsPlaceholder = SourcePlaceholders.getPdfPlaceholder(getRows(), getPersistableState().getConfig(), modeSelector.getSelectedValue());
        rhsView.showPlaceholder(rhsPlaceholder);
    }

    /*
     * Tab events
     */

    @Override
    public void setDataSource(UiStateEvent uiState) {
        // Controls become usable only once a data source has been set.
        showDiff.setDisable(false);
        modeSelector.setDisabled(false);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void setFilter(UiModeConfig uiMode) {
        // no filtering
    }

    @Override
    public void export() {
        // no export
    }

    @Override
    public void refresh() {
        // no refresh
    }

    @Override
    public void reset() {
        // Unticks and disables the diff checkbox, clears the views and drops the selection; the
        // mode selector is left enabled.
        showDiff.setSelected(false);
        showDiff.setDisable(true);
        clearRows();
        this.selected = null;
    }

    @Override
    public void update() {
        // ignore
    }

    @Override
    public void setSegment(SegmentInfo segmentInfo) {
        // no update
    }

    /**
     * Sets the theme used by the source views.
     *
     * @param theme the new theme
     */
    @Override
    public void setTheme(Theme theme) {
        // Both source views were given this property, so one set updates both.
        themeProperty.setValue(theme);
    }
}

/*
 * Tab that shows structured data for the selected rows and can switch between diff sides. The
 * details panel and the table share one StructuredDataCache. updateContent clears that cache
 * whenever the diff side changes, then passes the current data items to both views. clearView
 * empties the cache and both views together. The view places the panel under a toolbar holding a
 * compare selector and an export button, which exports the table's contents. Both updateView and
 * applyDiffMode go through updateContent.
 */
package seo.spider.ui.structureddata;

import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.TableExportSource;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.seospider.ui.table.TableToolBar;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.StateCounter;

/**
 * The structured data details tab.
 */
public final class StructuredDataTab extends DiffTabPane {

    public static final StateCounter TOKEN = new StateCounter();

    private final StructuredDataCache structuredData;
    private final StructuredDataDetailsPanel panel;
    private final StructuredDataDetailsTable sourcePane;
    /**
     * The diff side whose data the cache currently holds. updateContent compares it with
     * source.getDiffSide() to decide when to clear the cache.
     */
    private DiffType dataSource = DiffType.CRAWL;

    public StructuredDataTab(final CrawlSessionResults results, final ResultsState state) {
        super("details.tab.structureddatadetails", results, state);

        structuredData = new StructuredDataCache();
        // The panel gets the config state and spider config through suppliers, so it reads the
        // current values each time rather than those present at construction.
        panel = new StructuredDataDetailsPanel(structuredData, () -> getConfigState(), () -> getSpiderConfig());
        sourcePane = new StructuredDataDetailsTable(structuredData);
    }

    @Override
    public Optional<TabSpec> getSelectedTab() {
        // Builds a new spec on every call. It is backed by the table rather than the panel and
        // uses a visibility property that is always true.
        return Optional.of(TabSpec.ofSecondary(new TableExportSource(sourcePane.getTableView()), () -> source.getDiffSide(), new SimpleBooleanProperty(true)));
    }

    @Override
    public Node getView() {
        final Button exportButton = new ButtonBuilder()
                .text(Messages.translate("button.export")).graphic(FontAwesome.Glyph.UPLOAD)
                .id(ElementIds.detailTableExportButton(getLocalizedName()))
                .eventHandler(this::showExportDialog)
                .disabled()
                .build();
        // The cast selects the InvalidationListener overload of addListener. The button starts
        // disabled and is enabled whenever the table has items. A new listener is added on each
        // getView call.
        sourcePane.getTableView().getItems().addListener((InvalidationListener) it -> exportButton.setDisable(sourcePane.getTableView().getItems().isEmpty()));
        final var toolbar = TableToolBar.builder().setMode(createCompareSelector(), context).setRightNode(exportButton).build();

        final BorderPane borderPane = new BorderPane(panel.getNode());
        borderPane.setTop(toolbar);
        return borderPane;
    }

    @Override
    public boolean isVisibleFor(final CrawlEvent crawlEvent) {
        return crawlEvent.isShowStructuredDataDetailsTab();
    }

    @Override
    public boolean isEmpty() {
        return panel.isStructuredDataEnabled();
    }

    @Override
    protected void applyFilter(final Action onContent) {
        // No filtering is applied; the callback runs immediately.
        onContent.call();
    }

    @Override
    public void applyConfig(final CrawlEvent crawlEvent) {
        // Nothing to update
    }

    @Override
    protected void clearView() {
        structuredData.clearCache();
        panel.clearDetails();
        sourcePane.clearItems();
    }

    @Override
    protected void applyDiffMode(final DiffSide diffSide) {
        updateContent();
    }

    @Override
    protected void updateView() {
        updateContent();
    }

    private void showExportDialog() {
        final var exportState = new SerpExportState(() -> FxThreads.findOwnerWindow(panel.getNode()), results);
        // The localized tab name is used for all three name arguments, and the export uses the
        // side last loaded into the cache.
        exportState.exportNamedView(dataSource, getLocalizedName(), getLocalizedName(), getLocalizedName(), new TableExportSource(sourcePane.getTableView()));
    }

    private void updateContent() {
        // Clears the cache before loading, so entries cached for the previous side are not reused
        // for the new one.
        if (dataSource != source.getDiffSide()) {
            structuredData.clearCache();
            dataSource = source.getDiffSide();
        }
        final List items = getDataItems();
        // The panel receives the selection count together with the items, and the table receives
        // the same items.
        panel.update(getSelected().size(), items);
        sourcePane.setSelection(items);
    }
}

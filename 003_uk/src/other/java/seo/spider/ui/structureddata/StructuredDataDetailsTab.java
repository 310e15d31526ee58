/*
 * Shows structured data for the selected crawl row, with an export button above the details panel.
 * One StructuredDataCache is shared by the details panel and the export table, so both read the
 * same cached data. Row rebuilds and mode changes both go through refresh. refresh clears the
 * cache when the storage type changes, then passes the visible rows to the panel and the table.
 * The export button is enabled only while the table has items.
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

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.CrawlDiffDetail;
import seo.spider.ui.CrawlDiffTab;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.ViewOption;
import seo.spider.ui.VisibleColumnsChooser;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.seospider.ui.table.TableToolBar;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.window.WindowUtils;
import uk.co.mivotor.utils.utils.Counter;

public final class StructuredDataDetailsTab extends CrawlDiffTab {
    public static final Counter helpTopic = new Counter();
    private final StructuredDataCache structuredData;
    private final StructuredDataDetailsPanel panel;
    private final StructuredDataTable table;
    /**
     * Records the storage type the cache was filled from, so refresh can detect a switch and drop
     * stale entries.
     */
    private CrawlStorageType dataSource = CrawlStorageType.CRAWL;

    public StructuredDataDetailsTab(ResultsManager results, TabStateHolder tabState) {
        super("details.tab.structureddatadetails", results, tabState);
        structuredData = new StructuredDataCache();
        // Passed as method references, so the panel reads the current configuration on each check
        // rather than a copy taken here.
        panel = new StructuredDataDetailsPanel(structuredData, this::getPersistableState, this::getDisplayConfig);
        table = new StructuredDataTable(structuredData);
    }

    @Override
    protected void setCallback(VoidCallback callback) {
        // The callback runs immediately and synchronously.
        callback.call();
    }

    @Override
    public final Optional<ViewOption> getSelectedElement() {
        return Optional.of(ViewOption.forPrevious(new VisibleColumnsChooser(table.getTableView()), () -> elementType.getStorageType(), new SimpleBooleanProperty(true)));
    }

    @Override
    public Node getNode() {
        // The button starts disabled; the listener on the next line enables it once the table has
        // items.
        final Button button = new ButtonBuilder().withText(Messages.get("button.export")).withGlyph(FontAwesome.Glyph.UPLOAD).withStyleId(ComponentIds.detailTableExportButton(getTitle())).withAction(this::export).disable().build();
        // The cast picks the InvalidationListener overload of addListener. The button is
        // re-evaluated on every change to the items list.
        table.getTableView().getItems().addListener((InvalidationListener) o -> button.setDisable(table.getTableView().getItems().isEmpty()));

        final TableToolBar toolBar = TableToolBar.builder().withMode(createFilterModel(), host).withButton(button).build();
        final BorderPane pane = new BorderPane(panel.getNode());
        pane.setTop(toolBar);
        return pane;
    }

    @Override
    public void setFilter(UiModeConfig uiMode) {
        // ignore
    }

    @Override
    protected void clearRows() {
        // Clears the cache, the panel and the table together, so none of them keeps data from the
        // previous crawl.
        structuredData.clearCache();
        panel.clear();
        table.clear();
    }

    @Override
    protected void rebuildRows() {
        refresh();
    }

    @Override
    public boolean isApplicableTo(UiModeConfig uiMode) {
        return uiMode.getAllowedSeoElements();
    }

    @Override
    protected void applyMode(CrawlDiffDetail diffDetail) {
        refresh();
    }

    @Override
    public boolean isSelectable() {
        // The tab can be selected only while at least one structured-data extraction option is
        // enabled.
        return panel.isConfigured();
    }

    private void export() {
        final ExportLocationChooser chooser = new ExportLocationChooser(() -> WindowUtils.windowFor(panel.getNode()), results);
        chooser.exportData(dataSource, getTitle(), getTitle(), getTitle(), new VisibleColumnsChooser(table.getTableView()));
    }

    private void refresh() {
        // For example, moving from CRAWL to another storage type clears the cache, so entries
        // parsed from the old source are not reused.
        if (dataSource != elementType.getStorageType()) {
            structuredData.clearCache();
            dataSource = elementType.getStorageType();
        }
        final List<AbstractCacheableData> rows = getVisibleRows();
        // The panel gets the row count as well as the rows, because it tells apart none, one and
        // multiple selected rows. The table acts only on a single row.
        panel.update(getRowCount(), rows);
        table.update(rows);
    }
}

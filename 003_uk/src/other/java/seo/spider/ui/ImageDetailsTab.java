/*
 * Shows the image details for the URLs selected in the results, as a filterable table of image
 * link rows next to a preview pane for rows that are images themselves. reload walks getRows(),
 * sends image rows to the preview pane and every row's image links to the table, and replaces both
 * lists in one pass. The table's view is wrapped in a footer, an export toolbar, a preview split
 * and a mode toolbar, and the outermost node is what getNode returns. The size and transferred
 * cells are looked up for each row by its type string in the storage of the current crawl.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import seo.spider.columndata.SizeColumn;
import seo.spider.columndata.TransferredColumn;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.ResultsManager;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table.ModeToolbarView;
import uk.co.mivotor.seospider.ui.table.PreviewSplitView;
import uk.co.mivotor.seospider.ui.table.TableFooter;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.ByteFormatter;

/**
 * Displays a table of image related details for a selected URL
 */
public final class ImageDetailsTab extends CrawlDiffTab {
    /**
     * Static, so one counter is shared by every instance of this tab; each reload adds one to it.
     */
    private static Counter dataCache = new Counter();

    private static final String TAB_KEY = "details.tab.imagedetails";

    /**
     * The fully wrapped view. It is returned by getNode and is also the node used to find the
     * owning window when exporting.
     */
    private final Node contentNode;
    /**
     * Holds the image link rows built by reload. Its row source resolves URLs in the results
     * storage of whichever crawl id the session has when the lookup runs.
     */
    private final FilterableTable<FilterDescriptor> imageTable;
    /**
     * Receives only rows that are images themselves, not the link rows, and owns the callback
     * passed to setCallback.
     */
    private final ImagePreviewPane imageHelper;
    /**
     * The table's own item list, so clearRows and reload change the table's contents directly
     * through it.
     */
    private final ObservableList<FilterDescriptor> rows;

    public ImageDetailsTab(ResultsManager results, TabStateHolder context,MainWindowController controller) {
        super(TAB_KEY, results, context);

        imageHelper = new ImagePreviewPane(results.getConfig());
        imageTable = new FilterableTable<>(
                new ImageRowSource(u -> results.getStorage(session.getCrawlId()).getData(u),controller),
                        TAB_KEY
        );

        // Called before any rows exist, so the table shows the matching placeholder from the
        // start.
        updatePlaceholder();

        // Unlike the row source above, this resolves through the tab context's storage. Only the
        // size and transferred columns use it.
        Function<String, AbstractCacheableData> data = u -> this.context.getStorage(session.getCrawlId()).getData(u);

        FilterableTable<FilterDescriptor> table = imageTable;
        Function<String, AbstractCacheableData> lookup = data;
        // Columns appear in this order. The last two return null when no cached data is found for
        // the row, and formatInteger turns that null into an empty cell.
        table.setColumns(List.of(
            DataColumn.builder(Messages.get("details.table.column.header.from"), 500, FilterDescriptor::getName).build(),
            DataColumn.builder(Messages.get("details.table.column.header.to"), 500, FilterDescriptor::getLabel).numeric().build(),
            DataColumn.builder(Messages.get("details.table.column.header.alttext"), 300, FilterDescriptor::getValue).build(),
            DataColumn.builder(Messages.get("details.table.column.header.real_dimensions"), 200, FilterDescriptor::getSecondData).build(),
            DataColumn.builder(Messages.get("details.table.column.header.dimensions_in_attributes"), 200, FilterDescriptor::getThirdData).build(),
            DataColumn.builder(Messages.get("details.table.column.header.display_dimensions"), 200, FilterDescriptor::getFirstData).build(),
            DataColumn.builder(Messages.get("details.table.column.header.potential_savings"), 150, FilterDescriptor::getQuinaryText).build(),
            DataColumn.builder(Messages.get("details.table.column.header.pathtype"), 150, FilterDescriptor::getPrimaryText).build(),
            DataColumn.builder(Messages.get("linkpath"), 500, FilterDescriptor::getSecondaryText).build(),
            DataColumn.builder(Messages.get("linkposition"), 150, FilterDescriptor::getTertiaryText).build(),
            DataColumn.builder(Messages.get("linkorigin"), 150, FilterDescriptor::getQuaternaryText).build(),
            DataColumn.<FilterDescriptor, Integer>builder(Messages.get("table.column.size"), 150, row -> {
                // The row's type string is used as the lookup key. If nothing is stored under it,
                // the cell value stays null.
                Integer size = null;
                AbstractCacheableData pageData;
                if ((pageData = lookup.apply(row.getType())) != null) {
                    size = SizeColumn.getSize(pageData);
                }
                return size;
            }).formatter(ImageDetailsTab::formatInteger).build(),
            DataColumn.<FilterDescriptor, Integer>builder(Messages.get("table.column.transferred"), 150, row -> {
                // Same lookup as the size column, but reads the transferred byte count instead.
                Integer size = null;
                AbstractCacheableData pageData;
                if ((pageData = lookup.apply(row.getType())) != null) {
                    size = TransferredColumn.getTransferred(pageData);
                }
                return size;
            }).formatter(ImageDetailsTab::formatInteger).build()
        ));

        this.rows = imageTable.getItems();
        // The wrapping order matters: table view, then footer, then a toolbar whose export action
        // is exportTable, then a split with the preview pane, then the mode toolbar. Only the
        // outermost node is kept.
        this.contentNode = imageTable.getView().transform(TableFooter::new)
                .transform(v -> ToolbarTableView.builder(v)
                        .onExport(this::exportTable)
                        .table(imageTable)
                        .build())
                .transform(v -> new PreviewSplitView<>(v, imageHelper))
                .transform(v -> new ModeToolbarView<>(v, getImageTable(), toolbarItems))
                .getNode();
    }

    @Override
    public final Node getNode() {
        return contentNode;
    }

    @Override
    public final Optional<TableSelection> getSelectedElement() {
        // Always present. The crawl id is read through a supplier at use time, and the flag
        // property is fixed at true.
        return Optional.of(TableSelection.of(imageTable.getNode(), () -> session.getCrawlId(), new SimpleBooleanProperty(true)));
    }

    @Override
    public final boolean isApplicableTo(UiModeConfig config) {
        // Tied to the canonical-errors flag of the mode config. SerpModePanel's feature set turns
        // that flag off.
        return config.getShowCanonicalErrors();
    }

    @Override
    public final boolean isSelectable() {
        SpiderCrawlConfig config;
        // Selectable only when the crawl config is both enabled and active. The inline assignment
        // means getCrawlConfig is called only once.
        return (config = context.getConfig().getSpiderConfig().getCrawlConfig()).isEnabled() && config.isActive();
    }

    @Override
    protected final void setCallback(VoidCallback callback) {
        imageHelper.setCallback(callback);
    }

    @Override
    public final void setFilter(UiModeConfig config) {
        // The config argument is not read here. Any filter change just reloads the table from its
        // row source.
        imageTable.reload();
    }

    @Override
    protected final void clearRows() {
        // The table and the preview are emptied together, then the placeholder is refreshed
        // because the row count may have changed.
        rows.clear();
        imageHelper.clearRows();
        updatePlaceholder();
    }

    @Override
    protected final void applyMode(CrawlDiffDetail mode) {
        reload();
    }

    @Override
    protected final void rebuildRows() {
        this.reload();
    }

    private void reload() {
        clearRows();
        updatePlaceholder();
        // Rows are collected into local lists and added with one addAll each, so the observable
        // list gets one bulk change and not one per row.
        List<FilterDescriptor> images1 = new ArrayList<>();
        List<FilterDescriptor> rowList = new ArrayList<>();
        for (AbstractCacheableData row : getRows()) {
            AbstractCacheableData parent;
            // A row can feed both lists: an image row goes to the preview, and its image links
            // still go to the table.
            if (ContentTypeChecks.isImage(parent = row)) {
                images1.add(FilterDescriptor.fromItem(parent));
            }
            rowList.addAll(imageLinksOf(parent).map(this::toRow).toList());
        }
        rows.addAll(rowList);
        this.imageHelper.setRows(images1);
        dataCache.increment();
    }

    private void updatePlaceholder() {
        // A row count of zero means nothing is selected and shows the none-selected text.
        // Otherwise the no-data text is set, for a selection that yielded no image rows.
        if (getRowCount() == 0) {
            imageTable.showPlaceholder(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);
        } else {
            imageTable.showPlaceholder(Messages.get("details.images.placeholder.nodata"), TextAlignment.CENTER);
        }
    }

    private void exportTable() {
        ExportLocationChooser exportChooser =
            new ExportLocationChooser(
              () -> WindowUtils.getWindow(contentNode),
              context);

        // The tab title fills all three text arguments, which TabSettingsListener's export call
        // fills with label, filter name and description.
        exportChooser.export(session.getCrawlId(),
                getTitle(),getTitle(),getTitle(),
                imageTable.getNode());
    }

    private FilterDescriptor toRow(ImageLink imageLink) {
        // Each link row is paired with whatever the context finds for the link's alt text in the
        // current crawl.
        return FilterDescriptor.fromItemWithParent(imageLink, context.findData(
                imageLink.getAltText(),
                session.getCrawlId()));
    }

    private Stream<ImageLink> imageLinksOf(AbstractCacheableData row) {
        // Rows that are not images and fail isImageLinkable use their own image list. Image rows,
        // and rows that pass the check, read the links the document records under the row's last
        // entry.
        if (!ContentTypeChecks.isImage(row) && !isImageLinkable(row)) {
            return row.getImages().stream();
        } else {
            return row.getContext().getDocument().getImages(row.getLastEntry()).getLinks().stream();
        }
    }

    private boolean isImageLinkable(AbstractCacheableData row) {
        // The cast needs the row to be a LinkRecord. A redirect or empty status short-circuits, so
        // the index lookup is skipped.
        return !StatusCodes.isRedirectOrEmpty((LinkRecord) row) && hasImageOccurrences(row);
    }

    private static boolean hasImageOccurrences(AbstractCacheableData row) {
        // True when the index list for the row's last entry has at least one element.
        return row.getContext().getIndexes().get(row.getLastEntry()).size() > 0;
    }

    private static String formatInteger(Integer value) {
        // A null size becomes an empty string, so cells without data stay blank. Otherwise the
        // value is formatted as bytes.
        String result = "";
        if (value != null) {
            result = ByteFormatter.format(value);
        }
        return result;
    }
}

/*
 * Builds a diff-aware table of image rows for the selected crawl results, wrapped with a preview
 * pane, an image filter bar, search and export. Each update or diff-side change calls rebuildRows:
 * clearView empties the rows and the preview, then every data item adds image rows through
 * imageLinks and toRow, and items that are images themselves also go to the preview. The filter
 * bar's counts are recomputed whenever the table's filtered items change. Choosing a filter type
 * installs a table filter that checks rows against the configured maximum image size in kilobytes.
 */
package seo.spider.ui;

import static uk.co.mivotor.seospider.ui.table2.DetailsColumn.newColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.ResponseChecks;
import seo.spider.seoelements.SeoElementFilters;

import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.columns.PageTransferSizeColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.ImagesTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.CrawlDiffTable;
import uk.co.mivotor.seospider.ui.table.Filter;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.PreviewSplitView;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.StateCounter;

/**
 * Image Details tab
 */
public final class ImageDetailsTab extends DiffTabPane {

    /**
     * Static, so one counter is shared by every instance of this tab; update() is called after
     * each rebuild.
     */
    private static StateCounter rowTracker = new StateCounter();

    /** Tab name. */
    private static final String TAB_NAME = "details.tab.imagedetails";
    private final DetailsTable<LinkDetailsModel> table;
    private final ObservableList<LinkDetailsModel> rows;

    /** View. */
    private final Node view;

    private final ImagePreviewTab preview;
    /**
     * Its selected value drives table.setFilterState in the constructor's listener, and
     * updateLinkFilter pushes fresh counts into it.
     */
    private final ImageDetailsFilterBar linkFilter = new ImageDetailsFilterBar();

    public ImageDetailsTab(
            CrawlSessionResults results,
            ResultsState source,
            MainWindowController context) {
        super(TAB_NAME, results, source);
        this.preview = new ImagePreviewTab(results.getSpiderConfig());

        // The diff side is read from source each time the lookup runs, so the context menu follows
        // diff-mode changes without being rebuilt.
        Function<String, AbstractLink> linkLookup = path -> results.getSession(this.source.getDiffSide()).getUrl(path);
        table = new DetailsTable<>(new LinksContextMenuProvider(linkLookup, context), TAB_NAME);
        // No rows exist yet, so whether the "none selected" or the "no data" message appears
        // depends only on getSelectedCount.
        showPlaceholder();

        // Same lookup as linkLookup, used by the two size columns below to resolve the link behind
        // a row.
        Function<String, AbstractLink> links = path -> this.results.getSession(this.source.getDiffSide()).getUrl(path);
        table.setColumns(List.of(
                newColumn(Messages.translate("details.table.column.header.from"), 500, LinkDetailsModel::getAddress).build(),
                newColumn(Messages.translate("details.table.column.header.to"), 500, LinkDetailsModel::getTitle).wrapText().build(),
                newColumn(Messages.translate("details.table.column.header.alttext"), 300, LinkDetailsModel::getType).build(),
                newColumn(Messages.translate("details.table.column.header.title"), 300, LinkDetailsModel::getSource).build(),
                newColumn(Messages.translate("details.table.column.header.real_dimensions"), 200, LinkDetailsModel::getAnchorLinkText).build(),
                newColumn(Messages.translate("details.table.column.header.dimensions_in_attributes"), 200, LinkDetailsModel::getAltText).build(),
                newColumn(Messages.translate("details.table.column.header.display_dimensions"), 200, LinkDetailsModel::getLinkText).build(),
                newColumn(Messages.translate("details.table.column.header.potential_savings"), 150, LinkDetailsModel::getHreflang).build(),
                newColumn(Messages.translate("details.table.column.header.pathtype"), 150, LinkDetailsModel::getInlinkCount).build(),
                newColumn(Messages.translate("linkpath"), 500, LinkDetailsModel::getOutlinkCount).build(),
                newColumn(Messages.translate("linkposition"), 150, LinkDetailsModel::getCanonical).build(),
                newColumn(Messages.translate("linkorigin"), 150, LinkDetailsModel::getMetaRobots).build(),
                newColumn(Messages.translate("table.column.size"),
                        150, (LinkDetailsModel l) -> {
                            // The row's getStatus value is used as the lookup path; if no link is
                            // found the cell stays null, and formatSize turns that into an empty
                            // string rather than a zero size.
                            Integer sizeBytes = null;
                            AbstractLink link;
                            if ((link = links.apply(l.getStatus())) != null) {
                                sizeBytes = PageSizeColumn.sizeFrom(link);
                            }
                            return sizeBytes;
                        })
                        .formatter(ImageDetailsTab::formatSize)
                        .build(),
                newColumn(Messages.translate("table.column.transferred"),
                        150, (LinkDetailsModel l) -> {
                            // As with the size column, a missing link leaves null and renders as a
                            // blank cell.
                            Integer transferSizeBytes = null;
                            AbstractLink link;
                            if ((link = links.apply(l.getStatus())) != null) {
                                transferSizeBytes = PageTransferSizeColumn.extractTransferSize(link);
                            }
                            return transferSizeBytes;
                        })
                        .formatter(ImageDetailsTab::formatSize)
                        .build()
        ));
        // This is the table's own item list, so adding to or clearing rows changes what the table
        // shows directly.
        this.rows = table.getItems();

        // Each decorate wraps the node built so far, so the order sets the nesting: filter cells
        // innermost, then the filter-bar toolbar, the search and export toolbar, the preview
        // split, and the diff comparison wrapper outermost, which getNode returns.
        this.view = table.getTableState()
                .decorate(LinkFilterCell::new)
                .decorate(c -> ToolbarTableView.builder(c)
                        .addNode(linkFilter.getView())
                        .build())
                .decorate(c -> ToolbarTableView.builder(c)
                        .setOnChange(this::openExportDialog)
                        .setSearchConfig(table)
                        .build())
                .decorate(c -> new PreviewSplitView<>(c, preview))
                .decorate(c -> new CrawlDiffTable<>(c, createCompareSelector(), this.context))
                .getNode();

        // Any change to the filtered view, such as a rebuild or a new search, refreshes the counts
        // in the filter bar.
        table.getFilteredItems().addListener((ListChangeListener<LinkDetailsModel>) change -> updateLinkFilter());
        linkFilter.selectedFilterProperty().addListener((ob, o, n) -> {
            ImageFilterType filter = n;
            // The filter is named after the enum constant, and the config is read on every match,
            // so a changed size limit takes effect without choosing the filter again.
            table.setFilterState(new Filter<>(filter.name(), (LinkDetailsModel l) -> {
                SpiderConfigPersistableState cfg = getConfigState();
                return filter.matches(l, cfg.getFilterWatermarkConfig().getImageMaxSizeKiloBytes());
            }));
        });
        // The listener only reacts to later changes, so the initial counts are set here.
        updateLinkFilter();
    }

    @Override
    public final Node getView() {
        return view;
    }

    @Override
    public final Optional<TabSpec> getSelectedTab() {
        // A new info panel is created on each call, and the diff side is supplied lazily through
        // the lambda.
        return Optional.of(TabSpec.ofPrimary(table.createInfoPanel(), () -> this.source.getDiffSide(), new SimpleBooleanProperty(true)));
    }

    @Override
    public final boolean isVisibleFor(CrawlEvent event) {
        return event.isShowImageInfo();
    }

    @Override
    public final boolean isEmpty() {
        SpiderCrawlConfig conf = results.getSpiderConfig().getCrawlConfig();
        // Returns true only when the crawl config has both image crawling and image storing turned
        // on.
        return conf.getCrawlImages() && conf.getStoreImages();
    }

    @Override
    protected final void applyFilter(Action action) {
        // The action is handed to the preview, which runs it once it has loaded.
        preview.runWhenLoaded(action);
    }

    @Override
    public final void applyConfig(CrawlEvent event) {
        table.refresh();
        // If the selection was not already ALL, the change fires the selection listener, which
        // replaces the table filter with the ALL filter.
        linkFilter.selectedFilterProperty().set(ImageFilterType.ALL);
    }

    @Override
    protected final void clearView() {
        rows.clear();
        preview.clear2();
        showPlaceholder();
    }

    @Override
    protected final void applyDiffMode(DiffSide side) {
        rebuildRows();
    }

    @Override
    protected final void updateView() {
        rebuildRows();
    }

    private void rebuildRows() {
        // Emptying the rows and the preview first means a rebuild never appends to rows left from
        // an earlier pass.
        clearView();
        showPlaceholder();
        // records holds one row per data item that is itself an image and only feeds the preview.
        // all holds one row per image link found for every item, so a page referencing two images
        // adds two rows to all and none to records.
        List<LinkDetailsModel> records = new ArrayList<>();
        List<LinkDetailsModel> all = new ArrayList<>();

        // Only image links feed the preview list, but image rows are collected for every link.
        for (AbstractLink link : getDataItems()) {
            if (ResponseChecks.isImage(link)) {
                records.add(LinkDetailsModel.from(link));
            }
            List<ImageLink> linkStream = imageLinks(link).toList();
            List<LinkDetailsModel> collect = linkStream.stream().map(l -> {

                return toRow(l);
            }).toList();
            all.addAll(collect);
        }
        // Rows are added in a single call after the loop instead of one at a time.
        rows.addAll(all);
        preview.setItems(records);
        rowTracker.update();
    }

    private void updateLinkFilter() {
        SpiderConfigPersistableState cfg = getConfigState();
        // Counts come from every row that passes the search filter, whatever image filter type is
        // selected, so each option can show its count while another one is active.
        List<LinkDetailsModel> items = table.getItems().stream().filter(table.getSearchFilter()).toList();
        linkFilter.update(
                ImageAltTextCounts.count(items, cfg.getFilterWatermarkConfig().getImageMaxSizeKiloBytes()),
                SeoElementFilters.describeFilter(ImagesTab.imagesOverKbKey, cfg));
    }

    private void showPlaceholder() {
        // A count of zero means nothing is selected; any other count means a selection exists that
        // yielded no image rows.
        if (getSelectedCount() == 0) {
            table.showMessage(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);
        } else {
            table.showMessage(Messages.translate("details.images.placeholder.nodata"), TextAlignment.CENTER);
        }
    }

    private void openExportDialog() {
        // The owner window is found from the view only when the export runs, and the tab's
        // localized name is passed for all three name arguments.
        new SerpExportState(() -> FxThreads.findOwnerWindow(view), results)
                .exportNamedView(source.getDiffSide(),
                        getLocalizedName(),
                        getLocalizedName(),
                        getLocalizedName(),
                        table.createInfoPanel());
    }

    private LinkDetailsModel toRow(ImageLink l) {
        // Each row pairs the image link with the data record found at its element path on the
        // current diff side.
        return LinkDetailsModel.forImage(l, results.getData(l.getElementPath(), source.getDiffSide()));
    }


    /**
     * A link that is neither an image nor has image inlinks supplies its own image links; every other
     * link reads them from the owner's link entries for its URL.
     */
    private static Stream<ImageLink> imageLinks(AbstractLink link) {
        // Example: a redirect has no links by hasLinks, so if it is not an image its own getImages
        // list is used. An image URL instead reads the image entries stored under that URL in the
        // owner's filter store.
        if (!ResponseChecks.isImage(link) && !hasLinks(link)) {
            return link.getImages().stream();
        }
        var record = link.getOwner().getFilterStore().getResults(link.getUrl());
        Stream<ImageLink> imageLinks = record.getImages().stream();
        return imageLinks;
    }

    private static boolean hasLinks(AbstractLink link) {
        // Redirects and empty links count as having no links, and the inlink count is not read for them.
        return !DataChecks.isRedirectOrEmpty(link) && hasOutlinks(link);
    }

    private static boolean hasOutlinks(AbstractLink link) {
        // Assumes the owner's inlink counts hold an entry for this link's URL.
        return link.getOwner().getResultStore().getCounts(link.getUrl()).getImageLinks() > 0;
    }

    /**
     * A null size yields an empty string, so a missing value shows as a blank cell instead of a
     * formatted zero.
     */
    private static String formatSize(Integer bytes) {
        String str = "";
        if (bytes != null) {
            str = ByteSizeFormatter.format(bytes.intValue());
        }
        return str;
    }

}

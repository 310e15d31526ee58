/*
 * Two tabs show the rendered-page data of one selected URL. The first, built on id234677204, lists
 * that URL's resources in a six-column table with a choice of two filters. In it,
 * updatePlaceholder decides whether a message replaces the rows, updateItems fills the rows only
 * when that method returns false, and setMode swaps the detail pane by display mode. The second, a
 * CrawlDataListener, runs the selection through a chain of checks and shows a message for the
 * first one that fails; otherwise it queues a screenshot load on its own TaskRunner. Its
 * saveScreenshot writes the selected page's screenshot to a file the user picks.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import java.io.File;
import java.io.IOException;
import javafx.beans.property.BooleanProperty;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;
import javafx.stage.Window;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.id2070281971;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

public final class RenderedPageTab extends id234677204 {

    /**
     * The same key is the tab title handed to super and the second argument of the table
     * constructor.
     */
    private static final String TITLE = "details.tab.renderedpage";
    /**
     * Holds the detail pane that setMode registers for each mode; its id1986286646 method
     * reference is also one step of the content chain in the constructor.
     */
    private final uk.co.mivotor.seospider.ui.b.id1986286646<uk.co.mivotor.seospider.data.id995128248> paneByMode;
    private final Node content;

    private uk.co.mivotor.seospider.ui.d.id185793919<uk.co.mivotor.seospider.data.id995128248> table;
    /**
     * The table's own row list from table.id499292051(), so clearing or replacing it changes the
     * visible rows.
     */
    private ObservableList<uk.co.mivotor.seospider.data.id995128248> items;
    /**
     * Assigned only by setFilter, which the filter builder receives as its callback; export reads
     * it.
     */
    private uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248> filter;
    /**
     * Replaced on every setMode call, so id499292051, updateItems and the sort-order hook act on
     * the pane installed last.
     */
    private id1926862222 detailPane;

    public RenderedPageTab(seo.spider.results.id1801461608 tabHost, id1277451959 tabContext) {
        super(TITLE, tabHost, tabContext);

        table = new uk.co.mivotor.seospider.ui.d.id185793919<>(
                new uk.co.mivotor.utils.V.j.b.id2017611188(), TITLE
        );

        // Six columns with widths 400, 100, 150, 150, 150 and 200, 1150 in total; the status code
        // becomes text through Integer.toString, and size and transferred pass through
        // id1500234459::id1986286646 before display.
        table.id1986286646(List.of(
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.resource"), 400, uk.co.mivotor.seospider.data.id911857524::id1193039905)
                        .id142006137()
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.statuscode"), 100, d -> Integer.toString(d.id575491747()))
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.status"), 150, uk.co.mivotor.seospider.data.id911857524::id1432038781)
                        .id185793919()
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.size"), 150, uk.co.mivotor.seospider.data.id911857524::id1088717679)
                        .id1986286646(uk.co.mivotor.utils.utils.id1500234459::id1986286646)
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.transferred"), 150, uk.co.mivotor.seospider.data.id911857524::id762949364)
                        .id1986286646(uk.co.mivotor.utils.utils.id1500234459::id1986286646)
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.content"), 200, uk.co.mivotor.seospider.data.id911857524::id1575041401).id1986286646()
        ));

        items = table.id499292051();

        paneByMode = new uk.co.mivotor.seospider.ui.b.id1986286646<>();

        // The first filter keeps a resource only when both id981921641 checks, id142006137 and
        // id185793919, return false; the second takes its predicate from
        // id406866189.id1986286646().
        var filters = List.of(
                new uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.blocked"), renderedPageResource -> !uk.co.mivotor.seospider.data.id981921641.id142006137(renderedPageResource) && !uk.co.mivotor.seospider.data.id981921641.id185793919(renderedPageResource)),
                new uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.all"), uk.co.mivotor.utils.q.id406866189.id1986286646())
        );

        var tableTitle = uk.co.mivotor.ui.id1986286646.id1491090013(id1986286646());

        // Each step wraps the previous result: a holder built with id_3, a builder given export,
        // the filters with setFilter and the title, and the table, then the per-mode pane
        // registry, and last a wrapper given tabContext.
        content = table.id1434253325()
                .id1986286646(h -> new uk.co.mivotor.seospider.ui.b.id2017611188<>(h, id_3))
                .id1986286646(b -> uk.co.mivotor.seospider.ui.b.id995128248.id1986286646(b)
                        .id1986286646(this::export)
                        .id1986286646(filters, this::setFilter, tableTitle)
                        .id1986286646(table)
                        .id1986286646()
                )
                .id1986286646(paneByMode::id1986286646)
                .id1986286646(b -> new uk.co.mivotor.seospider.ui.b.id1702790497<>(b, id185793919(), tabContext))
                .id1986286646();

        // Runs before anything reads detailPane, so the clear, sort and update hooks find a pane
        // in place.
        setMode(id406866189_3);
        updatePlaceholder();
    }

    @Override
    public Node j_() {
        return content;
    }

    @Override
    public Optional<id695894389> k_() {
        return Optional.empty();
    }

    @Override
    public boolean id142006137(id1338526059 selectedUrl) {
        return selectedUrl.id1575318163();
    }

    @Override
    public boolean l_() {
        return isRenderCrawl();
    }

    @Override
    public void id1986286646(id1338526059 selectedUrl) {
        // The selected URL is ignored; only table.id945878610() is called.
        table.id945878610();
    }

    /**
     * Empties the rows and the detail pane, then recomputes the placeholder so the empty table
     * shows a message.
     */
    @Override
    protected void id499292051() {
        items.clear();
        detailPane.id1986286646();
        updatePlaceholder();
    }

    @Override
    protected void id142006137(uk.co.mivotor.utils.q.id142006137 sortOrder) {
        // The sort order reaches the current pane first; setMode(AUTO) then installs a new pane in
        // its place and registers it under AUTO.
        detailPane.id1986286646(sortOrder);
        setMode(id414690076.AUTO);
    }

    @Override
    protected void id247932021() {
        updateItems();
    }

    @Override
    protected void id1986286646(id414690076 mode) {
        // setMode comes first so updateItems fills the pane for the new mode rather than the old
        // one.
        setMode(mode);
        updateItems();
    }

    /**
     * Keeps the filter for export and applies it to the table at once.
     */
    private void setFilter(uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248> filter) {
        this.filter = filter;
        table.id1986286646(filter);
    }

    /**
     * Builds the export from a supplier over content, the stored filter's id1986286646() value
     * passed three times, and the table's id247932021().
     */
    private void export() {
        var ui = new id42875753(
                () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(content),
                id1986286646_2
        );
        ui.id1986286646(
                id185793919_2.id234677204(),
                filter.id1986286646(),
                filter.id1986286646(),
                filter.id1986286646(),
                table.id247932021()
        );
    }

    private void showPlaceholder(String textKey) {
        table.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(textKey), TextAlignment.CENTER);
    }

    /**
     * True only when the current configuration's crawler mode is RENDER; updatePlaceholder and l_
     * both depend on it.
     */
    private boolean isRenderCrawl() {
        var cfg = id1702790497().id142006137();
        return cfg.id2127871556() == CrawlerMode.RENDER;
    }

    /**
     * Returns true when a message stands in for the rows. Cases are tried in order: not a render
     * crawl, more than one selected, one selected but id762949364() empty, otherwise none
     * selected. E.g. a render crawl with three URLs selected shows the multiple-selection message
     * and returns true; one selected URL with a non-empty id762949364() returns false.
     */
    private boolean updatePlaceholder() {
        // Set first so the single case that returns false still leaves the no-data text as the
        // empty-table message.
        showPlaceholder("tableview.placeholder.nodata");
        boolean show = false;

        if (!isRenderCrawl()) {
            show = true;
            showPlaceholder("details.tab.renderedpage.enablerenderedcrawling");
        } else if (id1434253325() > 1) {
            show = true;
            showPlaceholder("details.placeholder.multipleselected");
        } else if (id1434253325() == 1) {
            var selected = id762949364();
            if (selected.isEmpty()) {
                show = true;
                showPlaceholder("details.placeholder.url_not_in_crawl");
            }
        } else {
            show = true;
            showPlaceholder("tableview.placeholder.nodata");
        }
        return show;
    }

    private void setMode(id414690076 mode) {
        // DIFF gets an id1248119542 pane, and every other mode gets an id769725354 pane built with
        // an empty string.
        if (mode == id414690076.DIFF) {
            detailPane = new id1248119542(id1986286646_2);
        } else {
            detailPane = new id769725354(id1986286646_2, "");
        }
        paneByMode.id1986286646(mode, detailPane);
    }

    private void updateItems() {
        // Pane and rows are cleared before any check, so nothing from the previous selection stays
        // on screen.
        detailPane.id1986286646();
        items.clear();

        var selected = id762949364();
        // With a placeholder shown the rows stay empty, but the pane is still filled for a single
        // selection that passes id1498844128.id142006137.
        if (updatePlaceholder()) {
            if (selected.size() == 1) {
                var selectedUrl = selected.get(0);
                if (!seo.spider.spider.id1498844128.id142006137(selectedUrl)) return;
                detailPane.id1986286646(selected, id406866189_3);
            }
            return;
        }

        // Reaching here means updatePlaceholder returned false, which needs id1434253325() == 1
        // and a non-empty id762949364(), so get(0) has an element.
        var selectedUrl = selected.get(0);
        // Builds the rows from the selected URL plus the value reached through its
        // id1986286646().id2017611188().id142006137() chain.
        var renderedPageUrls = uk.co.mivotor.seospider.data.id1116396846.id1986286646(selectedUrl, selectedUrl.id1986286646().id2017611188().id142006137());
        items.setAll(renderedPageUrls);
        detailPane.id1986286646(selected, id406866189_3);
    }
}

/**
 * Screenshot view for the selected URL; loads run on imageLoader, while placeholder messages
 * report why no image can be shown.
 */
final class RenderedPageTab implements CrawlDataListener {
    
    private static final Logger LOG = LogManager.getLogger( RenderedPageTab.class);

    /**
     * Named runner for screenshot loads; progress events are forwarded to it, and each selection
     * change first calls its no-argument id1986286646 before any new load is queued.
     */
    private final uk.co.mivotor.utils.utils.TaskRunner imageLoader =
            new uk.co.mivotor.utils.utils.TaskRunner( "ImageLoadResize");

    final uk.co.mivotor.seospider.ui.k.id1986286646 view;

    private final CrawlSessionResults results;

    /**
     * Obtained when saveScreenshot is registered with the view; set false when a load is queued
     * and true whenever a placeholder is shown instead.
     */
    private final BooleanProperty saveEnabled;

    /**
     * Assigned only when every check in the selection handler passes; saveScreenshot reads it and
     * casts it to PageRecord.
     */
    private AbstractLink selected;
    Image image;

    public RenderedPageTab( final CrawlSessionResults results, final String title) {
        this.results = results;

        view = new uk.co.mivotor.seospider.ui.k.id1986286646( title);
        saveEnabled = view.id142006137( this::saveScreenshot);

        // The view starts with the no-selection message.
        showNoneSelected();
    }


    /**
     * Incoming URL lists are ignored; only selection changes drive this view.
     */
    @Override
    public final void id1986286646(final List<AbstractLink> urls) {
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.utils.progress.Action event) {
      imageLoader.id1986286646(event);
    }

    @Override
    public final void id1986286646() {
        showNoneSelected();
    }

    @Override
    public final Node id142006137() {
        return view.id1986286646();
    }

    @Override
    public final int id185793919() {
        // Fixed value, independent of any state.
        return 40;
    }

    /**
     * Checks run in order, and the first failure shows its message and sets showNoneSelected:
     * empty selection, several selected, URL not resolved in results, not crawled, not a render
     * crawl with id1699739783 on, and id2070281971 rejecting the page. E.g. one URL in a render
     * crawl with id1699739783 false shows the enable-screenshots message, and no load is queued.
     */
    @Override
    public final void id1986286646(final List<AbstractLink> selected, final DiffSide pageResultResolver) {
      imageLoader.id1986286646();
        boolean showNoneSelected = false;
        if( selected.isEmpty()) {
            showNoneSelected( );
            showNoneSelected = true;
        } else if( selected.size() > 1) {
            view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                    Messages.translate( "details.placeholder.multipleselected")).id1986286646());
            showNoneSelected = true;
        } else {
            final AbstractLink selectedImpl =
                pageResultResolver.id1986286646( selected.get( 0), results);
            // is the url in the crawl?
            if( selectedImpl == null) {
                view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                        Messages.translate( "details.placeholder.url_not_in_crawl")).id1986286646());
                showNoneSelected = true;

            } else {
                // The cast needs the resolved link to be a PageRecord; any other AbstractLink
                // throws ClassCastException here.
                final PageRecord page = (PageRecord)selectedImpl;
                // When this check holds, the later checks are skipped and a load is queued; the
                // same check picks the PDF branch in saveScreenshot.
                if( seo.spider.spider.ResponseChecks.id142006137(page)) {
                    // nothing more to check
                } else if( !RowMatcher.id1986286646(selectedImpl)) {
                    // url was not crawled
                    view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                            Messages.translate( "details.renderedpage.placeholder.notavailable",
                                    Messages.translate("details.placeholder.urlnotcrawled"))).id1986286646());
                    showNoneSelected = true;
                } else if( selectedImpl.id1986286646().id1432038781().
                          id142006137().id2127871556() != CrawlerMode.RENDER || !selectedImpl.id1986286646().id1432038781().
                          id142006137().id1699739783()) {
                    // we need to be crawling in render mode with the screenshot configuration enabled
                    view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                            Messages.translate( "details.renderedpage.placeholder.notavailable",
                                    Messages.translate( "details.tab.renderedpage.enablescreenshots"))).id1986286646());
                    showNoneSelected = true;
                } else if( !id2070281971.id1986286646( page)) {
                    // we only have screenshots for some internal html urls
                    view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                            Messages.translate( "details.renderedpage.placeholder.notavailable",
                                    Messages.translate( "details.renderedpage.placeholder.notavailable.internalonly"))).id1986286646());
                    showNoneSelected = true;
                }
            }
        }
        if( !showNoneSelected) {
            // The resolver is called a second time for the same URL and results instead of reusing
            // selectedImpl.
            this.selected = pageResultResolver.id1986286646( selected.get( 0), results);
            view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                    Messages.translate( "details.renderedpage.placeholder.loading")).id1986286646());
            // queue loading
            imageLoader.id1986286646( () -> new id1887808913( this, this.selected));
            saveEnabled.set( false);
        } else {
            saveEnabled.set( true);
        }
    }


    private void showNoneSelected() {
        view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                Messages.translate( "details.renderedpage.placeholder.noneselected")).id1986286646());
    }

    private void saveScreenshot( ) {
        final uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper file = uk.co.mivotor.utils.bg.filedialog.FileChooserFactory.id1986286646();
        // Existing extension filters are cleared so the JPG filter is the only one offered.
        file.id1986286646().clear();
        file.id1986286646().add( new FileChooser.ExtensionFilter( "JPG File", "*.jpg"));
        file.id1986286646( "screenshot");
        // The dialog is parented to the window holding the view's node, and the same window owns
        // any failure alert.
        final Window window = uk.co.mivotor.utils.bg.fx.FxThreads.id1986286646( view.id1986286646());
        final Optional<File> desktopFile = file.id1986286646( window);
        // A cancelled dialog gives an empty Optional, and nothing is written.
        if( desktopFile.isPresent()) {
            try {
                // Pages passing ResponseChecks.id142006137 are written by the id1575318163()
                // object from selected.id1986286646(); other pages are copied from the file that
                // id284993349() returns, and a null file writes nothing and shows no message.
                if( seo.spider.spider.ResponseChecks.id142006137((PageRecord) selected)) {
                  UserEventLogger.logUserClick("Save PDF Screenshot of " + selected.id945878610() + ", dst=" + desktopFile.get());
                  selected.id1986286646().id1575318163().id1986286646(selected, desktopFile.get());
                } else {
                    final File src = selected.id1986286646().id284993349().id1986286646(selected);
                    if( src != null) {
                      UserEventLogger.logUserClick("saveScreenshot src=" + src + ", dest=" + desktopFile.get());
                      FileUtils.copyFile(src, desktopFile.get());
                    }
                }
            } catch (final IOException e) {
                // Only IOException is caught here; it is logged with its stack trace and reported
                // in an alert built from the save-failed keys.
                LOG.error( () -> "Failed to save screenshot "+e, e);
                uk.co.mivotor.utils.ui.dialog.alert.AlertDialogs.id1986286646( window,
                        Messages.translate( "details.renderedpage.dialog.savefailed.title"),
                        Messages.translate( "details.renderedpage.dialog.savefailed.message", e));
            }

        }
    }
}

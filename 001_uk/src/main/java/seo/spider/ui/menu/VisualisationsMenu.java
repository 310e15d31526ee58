/*
 * Builds the Visualisations menu and opens crawl visualisation windows, either from its own items
 * or from a selected link through the launch methods. Items are only added when setFilter runs. It
 * clears the menu, then either fills it directly or, for a crawl comparison, fills two submenus
 * that record the diff side, current or previous, in the crawlType field. Item actions read
 * crawlType and the theme style at click time. They pass these, with the owner window, the
 * help-menu factory and the session results, to the visualisation classes. Window titles get a
 * suffix naming the diff side whenever the view is not of a plain crawl.
 */
package seo.spider.ui.menu;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.CrawlStatus2;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.ui.visualisations.CancellableCallbacks;
import uk.co.mivotor.ui.visualisations.CrawlMapVisualisation;
import uk.co.mivotor.ui.visualisations.TreeGraphWindow;
import uk.co.mivotor.ui.visualisations.EmbeddingsClusterVis;
import uk.co.mivotor.ui.visualisations.GraphWindow;
import uk.co.mivotor.ui.visualisations.CrawlGraph3DWindow;
import uk.co.mivotor.ui.visualisations.DirectoryForceGraphWindow;
import uk.co.mivotor.ui.visualisations.TreeCrawlMapVisualisation;
import uk.co.mivotor.ui.visualisations.VisualisationRegistry;
import uk.co.mivotor.ui.visualisations.WordCloudVisualisation;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.theme.ThemeListener;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.H.MenuLogger;

public final class VisualisationsMenu implements CrawlViewApi, ThemeListener {

    private static final String DIRECTORY_TREE_KEY = "menu.visualisations.directorytree.title";
    private static final String FORCE_DIRECTED_CRAWL_KEY = "menu.visualisations.forcedirectedcrawl.title";

    private static final String FORCE_DIRECTED_CRAWL_3D_KEY = "menu.visualisations.forcedirectedcrawl3d.title";

    private static final String CRAWL_TREE_KEY = "menu.visualisations.crawltree.title";
    private static final String FORCE_DIRECTED_DIRECTORY_TREE_KEY = "menu.visualisations.forcedirecteddirectorytree.title";

    private static final String FORCE_DIRECTED_DIRECTORY_TREE_3D_KEY =
            "menu.visualisations.forcedirecteddirectorytree3d.title";

    private static final String VISUALISATIONS_KEY = "menu.visualisations.title";

    /**
     * Owner window handed to every visualisation this menu opens.
     */
    private final Window window;
    /**
     * Passed on to every visualisation so each can build a help menu for its own window.
     */
    private final Function<Window, HelpMenu> windowFactory;
    private final CrawlSessionResults results;
    /**
     * Set only by onThemeChanged and null until the first theme event, in which case null is
     * passed on; the 2D views and word clouds get it, the 3D and embeddings views do not.
     */
    private ThemeStyle visualisationSelection;

    /**
     * Which results side the menu items show: it starts as CRAWL, the diff submenus set a diff
     * side, and setFilter puts it back to CRAWL for any other mode.
     */
    private DiffType crawlType = DiffType.CRAWL;

    private final Menu visualisationsMenu;

    public VisualisationsMenu(final Window window,
                              final Function<Window, HelpMenu> windowFactory,
                              final CrawlSessionResults results) {
        this.window = window;
        this.windowFactory = windowFactory;
        this.results = results;
        // The menu starts with no items; setFilter fills it.
        visualisationsMenu = new Menu(Messages.translate(VISUALISATIONS_KEY));
        visualisationsMenu.setId("visualisations_menu");
    }

    /**
     * The launch methods take their title suffix from the selection owner's mode, not from
     * crawlType, so the last diff submenu used has no effect on them.
     */
    public final void launchForceDirectedCrawl(final AbstractLink selection) {
        CrawlMapVisualisation.show(window, windowFactory, withCrawlSuffix(Messages.translate(
                FORCE_DIRECTED_CRAWL_KEY), selection.getOwner().getMode()), selection, results,
                visualisationSelection);
    }

    /**
     * Unlike the 2D force-directed view, the 3D graph is given no theme style.
     */
    public final void launchForceDirectedCrawl3d(final AbstractLink selection) {
        GraphWindow.openFor(window, windowFactory, withCrawlSuffix(Messages.translate(
                        FORCE_DIRECTED_CRAWL_3D_KEY), selection.getOwner().getMode()), selection, results);
    }

    public final void launchForceDirectedDirectoryTree3d(final AbstractLink selection) {
        CrawlGraph3DWindow.open(window, windowFactory, withCrawlSuffix(Messages.translate(
                        FORCE_DIRECTED_DIRECTORY_TREE_3D_KEY), selection.getOwner().getMode()), selection, results);
    }

    public final void launchForceDirectedDirectoryTree(final AbstractLink selection) {
        DirectoryForceGraphWindow.open(window, windowFactory,
                withCrawlSuffix(Messages.translate(FORCE_DIRECTED_DIRECTORY_TREE_KEY),
                        selection.getOwner().getMode()), selection, results, visualisationSelection);
    }

    public final void launchCrawlTree(final AbstractLink selection) {
        TreeCrawlMapVisualisation.openFromResult(window, windowFactory,
                withCrawlSuffix(Messages.translate(CRAWL_TREE_KEY), selection.getOwner().getMode()), selection,
                results, visualisationSelection);
    }

    public final void launchDirectoryTree(final AbstractLink selection) {
        TreeGraphWindow.openForItem(window, windowFactory,
                withCrawlSuffix(Messages.translate(DIRECTORY_TREE_KEY), selection.getOwner().getMode()), selection,
                results, visualisationSelection);
    }

    /**
     * Opens a word cloud visualisation for the selected link.
     *
     * @param selection the selected link
     * @param title     visualisation title
     * @param source    the source of text for the visualisation
     */
    public final void launchVisualisation(final AbstractLink selection, final String title,
                                          final NgramSource source) {
        // The title is suffixed here, so callers pass the bare title.
        WordCloudVisualisation.openFromData(window, windowFactory,
                withCrawlSuffix(title, selection.getOwner().getMode()), source, selection, results,
                visualisationSelection);
    }

    public final Menu getMenu() {
        return visualisationsMenu;
    }

    /**
     * No-ops: this menu keeps no per-crawl data, since its items read the results only when
     * clicked.
     */
    @Override
    public final void setDataSource(final CrawlStatus2 crawlEvent) {
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void setCallback(final Action action) {
        // The action is handed to the shared CancellableCallbacks instance to be cancelled, not
        // kept as a callback.
        CancellableCallbacks.getInstance().cancel(action);
    }

    @Override
    public final void reset() {
        // Resets that same shared instance.
        CancellableCallbacks.getInstance().reset();
    }

    @Override
    public final void export() {
    }

    @Override
    public final void setFilter(final CrawlEvent event) {
        // The registry is reset before the menu is rebuilt, ahead of any item from the new layout
        // opening a view.
        VisualisationRegistry.reset();
        visualisationsMenu.setVisible(event.isShowVisMenu());
        final SpiderMode spiderMode = event.getMode();
        // Clearing first stops repeated setFilter calls from stacking duplicate items.
        visualisationsMenu.getItems().clear();
        // In diff mode the same items are built twice, once per submenu. An item's action event
        // bubbles up to its parent Menu, so a click under Previous sets crawlType to DIFF_PREVIOUS
        // during dispatch. The item's deferred handler then opens the view for that side.
        if (spiderMode == SpiderMode.CRAWL_DIFF) {
            final Menu current = new Menu(Messages.translate("crawldiff.crawldifftype.current"));
            current.setOnAction($ -> this.crawlType = DiffType.DIFF_CURRENT);
            addVisualisationItems(current);

            final Menu previous = new Menu(Messages.translate("crawldiff.crawldifftype.previous"));
            previous.setOnAction($ -> this.crawlType = DiffType.DIFF_PREVIOUS);
            addVisualisationItems(previous);

            visualisationsMenu.getItems().addAll(current, previous);
        } else {
            // Any other mode resets the side, so an earlier diff choice does not carry over to a
            // plain crawl.
            this.crawlType = DiffType.CRAWL;
            addVisualisationItems(visualisationsMenu);
        }
        // Attached to the top menu once all items and submenus are in place.
        MenuLogger.attach(visualisationsMenu);
    }

    private void addVisualisationItems(final Menu menu) {
        // Each lambda reads crawlType when clicked, not when built, so both the title suffix and
        // the data follow the side chosen at click time.
        menu.getItems().add(createMenuItem(Messages.translate(CRAWL_TREE_KEY), $ -> TreeCrawlMapVisualisation.open(window
                , windowFactory, withCrawlSuffix(Messages.translate(CRAWL_TREE_KEY), crawlType), crawlType, results,
                visualisationSelection)));
        menu.getItems().add(createMenuItem(Messages.translate(DIRECTORY_TREE_KEY), $ -> TreeGraphWindow.open
                (window, windowFactory, withCrawlSuffix(Messages.translate(DIRECTORY_TREE_KEY), crawlType), crawlType,
                        results, visualisationSelection)));
        // Separators split the tree views, the force-directed 2D and 3D views, and the text-based
        // views.
        menu.getItems().add(new SeparatorMenuItem());
        menu.getItems().add(createMenuItem(Messages.translate(FORCE_DIRECTED_CRAWL_KEY), $ -> CrawlMapVisualisation.show
                (window, windowFactory,
                        withCrawlSuffix(Messages.translate(FORCE_DIRECTED_CRAWL_KEY), crawlType), crawlType,
                                results, visualisationSelection)));
        menu.getItems().add(createMenuItem(Messages.translate(FORCE_DIRECTED_DIRECTORY_TREE_KEY), $ ->
                DirectoryForceGraphWindow.open
                (window, windowFactory, withCrawlSuffix(Messages.translate(FORCE_DIRECTED_DIRECTORY_TREE_KEY),
                        crawlType), crawlType, results, visualisationSelection)));

        menu.getItems().add(createMenuItem(Messages.translate(FORCE_DIRECTED_CRAWL_3D_KEY), $ ->
                GraphWindow.open(window, windowFactory, withCrawlSuffix(Messages.translate(
                        FORCE_DIRECTED_CRAWL_3D_KEY), crawlType), crawlType, results)));
        menu.getItems().add(createMenuItem(Messages.translate(FORCE_DIRECTED_DIRECTORY_TREE_3D_KEY), $ ->
                CrawlGraph3DWindow.open(window, windowFactory, withCrawlSuffix(
                        Messages.translate(FORCE_DIRECTED_DIRECTORY_TREE_3D_KEY), crawlType), crawlType, results)));
        menu.getItems().add(new SeparatorMenuItem());
        menu.getItems().add(createSegmentMenuItem(Messages.translate("menu.visualisations.inlink_anchor_text_word" +
                "_cloud"), NgramSource.INLINK_ANCHORS));
        menu.getItems().add(createSegmentMenuItem(Messages.translate("menu.visualisations.body_text_word" +
                "_cloud"), NgramSource.BODY_TEXT));
        // The embeddings entry goes through createItem, which passes no theme style.
        menu.getItems().add(createItem(Messages.translate("menu.visualisations.embeddings")));
    }

    /**
     * The key parameter receives an already translated title, used both as the item text and as
     * the base of the window title.
     */
    private MenuItem createItem(final String key) {
        return createMenuItem(key, $ -> EmbeddingsClusterVis.show(window, windowFactory,
                withCrawlSuffix(key, crawlType), crawlType, results));
    }

    private static MenuItem createMenuItem(final String title, final Consumer<ActionEvent> consumer) {
        final MenuItem menuItem = new MenuItem(title);
        // The id is derived from the translated title, not from a message key.
        menuItem.setId(JavaFxIds.fromUserFacingString(title));
        // Running the consumer after the click's event dispatch finishes lets a parent diff
        // submenu's handler set crawlType first.
        menuItem.setOnAction($ -> Platform.runLater(() -> consumer.accept($)));
        return menuItem;
    }

    /**
     * The NgramSource picks the text fed to the word cloud, built from the whole results side
     * rather than from one selected link as in launchVisualisation.
     */
    private MenuItem createSegmentMenuItem(final String title, final NgramSource source) {
        return createMenuItem(title, $ -> WordCloudVisualisation.openFromResults(window, windowFactory,
                withCrawlSuffix(title, crawlType), source, crawlType, results,
                visualisationSelection));
    }

    @Override
    public final void update() {
    }

    @Override
    public final void setSegment(final SegmentInfo segment) {
    }

    @Override
    public final void onThemeChanged(final Theme theme) {
        // Only the style is kept; it reaches views opened after this, and windows already open are
        // not touched here.
        visualisationSelection = theme.getStyle();
    }

    // Appends the diff type label unless this is a plain crawl
    private static String withCrawlSuffix(final String text, final DiffType diffType) {
        // For example, title T with DIFF_PREVIOUS becomes T, then " - ", then that type's label,
        // while with CRAWL T comes back unchanged.
        String result = text;
        if (diffType != DiffType.CRAWL) {
            result += " - " + diffType.getLabel();
        }
        return result;
    }
}

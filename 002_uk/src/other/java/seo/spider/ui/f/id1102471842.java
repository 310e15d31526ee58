/*
 * Builds the JavaFX visualisations menu and opens each chart window, either from a menu click or
 * from the public methods that take a crawl object directly. Each time a configuration arrives,
 * the menu's items are cleared and rebuilt; in crawl comparison mode they are duplicated under two
 * submenus, whose action handlers record in the shared source field which crawl the chosen item
 * should show. Every launch logs a breadcrumb, builds a window title that has the source appended
 * when it is not the normal crawl, and passes the window, owner resolver, results and, for the 2D
 * views and word clouds, the tracker received through the window callback. Most of the other
 * listener callbacks do nothing.
 */
package seo.spider.ui.f;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;
import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.ui.visualisations.id1248119542;
import uk.co.mivotor.ui.visualisations.id1310657467;
import uk.co.mivotor.ui.visualisations.id1575318163;
import uk.co.mivotor.ui.visualisations.id1922569416;
import uk.co.mivotor.ui.visualisations.id2070281971;
import uk.co.mivotor.ui.visualisations.id284993349;
import uk.co.mivotor.ui.visualisations.id346525037;
import uk.co.mivotor.ui.visualisations.id408850257;
import uk.co.mivotor.ui.visualisations.id572566409;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.k.id185793919;

public final class id1102471842 implements id1004866687, uk.co.mivotor.utils.V.k.id1434253325 {
    private static final String DIRECTORY_TREE_TITLE = "menu.visualisations.directorytree.title";
    private static final String FORCE_DIRECTED_CRAWL_TITLE = "menu.visualisations.forcedirectedcrawl.title";
    private static final String FORCE_DIRECTED_CRAWL_3D_TITLE = "menu.visualisations.forcedirectedcrawl3d.title";
    private static final String CRAWL_TREE_TITLE = "menu.visualisations.crawltree.title";
    private static final String FORCE_DIRECTED_DIRECTORY_TREE_TITLE = "menu.visualisations.forcedirecteddirectorytree.title";
    private static final String FORCE_DIRECTED_DIRECTORY_TREE_3D_TITLE = "menu.visualisations.forcedirecteddirectorytree3d.title";

    private final Window window;
    private final Function<Window, uk.co.mivotor.utils.V.h.id1986286646> ownerResolver;
    private final id1801461608 results;
    /**
     * Which crawl the menu items show when clicked: it starts as CRAWL, is set by the comparison
     * submenus' handlers and is reset to CRAWL on each non-comparison rebuild.
     */
    private id source = id.CRAWL;
    /**
     * Stays null until the window callback below supplies it, so views opened before then receive
     * a null tracker.
     */
    private id185793919 tracker;

    /**
     * Created once in the constructor and kept; rebuilds only replace its items, so a caller
     * holding the Menu returned by the getter sees the changes.
     */
    private Menu menu;

    public id1102471842(final Window window,
                        Function<Window, uk.co.mivotor.utils.V.h.id1986286646> ownerResolver,
                        final id1801461608 results) {
        this.window = window;
        this.ownerResolver = ownerResolver;
        this.results = results;
        this.menu = new Menu(id1986286646.id1986286646("menu.visualisations.title"));
        menu.setId("visualisations_menu");
    }

    /**
     * Opens the view for the given crawl object rather than for the menu's current source; the
     * title suffix comes from a source value read off that crawl, so a normal crawl gets no
     * suffix.
     */
    public final void id1986286646(final uk.co.mivotor.seospider.data.id995128248 crawl) {
        id234677204.id142006137(id1986286646.id1986286646("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_CRAWL_TITLE) + ": " + crawl.id945878610());

        id2070281971.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_CRAWL_TITLE), crawl.id1986286646().id406866189()), crawl, results, tracker);
    }

    public final void id142006137(final uk.co.mivotor.seospider.data.id995128248 crawl) {
        id234677204.id142006137(id1986286646.id1986286646("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_CRAWL_3D_TITLE) + ": " + crawl.id945878610());

        // The 3D views are opened without the tracker, both here and in the menu items.
        id1575318163.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_CRAWL_3D_TITLE), crawl.id1986286646().id406866189()), crawl, results);
    }

    public final void id185793919(final uk.co.mivotor.seospider.data.id995128248 crawl) {
        id234677204.id142006137(id1986286646.id1986286646("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_DIRECTORY_TREE_3D_TITLE) + ": " + crawl.id945878610());

        id1248119542.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_DIRECTORY_TREE_3D_TITLE), crawl.id1986286646().id406866189()), crawl, results);
    }

    public final void id406866189(final uk.co.mivotor.seospider.data.id995128248 crawl) {
        id234677204.id142006137(id1986286646.id1986286646("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_DIRECTORY_TREE_TITLE) + ": " + crawl.id945878610());

        id1310657467.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_DIRECTORY_TREE_TITLE), crawl.id1986286646().id406866189()), crawl, results, tracker);
    }

    public final void id(final uk.co.mivotor.seospider.data.id995128248 crawl) {
        id234677204.id142006137(id1986286646.id1986286646("menu.visualisations.title") + "->" + id1986286646.id142006137(CRAWL_TREE_TITLE) + ": " + crawl.id945878610());

        id572566409.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(CRAWL_TREE_TITLE), crawl.id1986286646().id406866189()), crawl, results, tracker);
    }

    public final void id234677204(final uk.co.mivotor.seospider.data.id995128248 crawl) {
        id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + id1986286646.id142006137(DIRECTORY_TREE_TITLE) + ": " + crawl.id945878610());

        id346525037.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646("menu.visualisations.directorytree.title"), crawl.id1986286646().id406866189()), crawl, results, tracker);
    }

    /**
     * Unlike the other launchers, the title here is supplied by the caller, and the log line uses
     * the word cloud type's string form instead of a localized menu path.
     */
    public final void id1986286646(final uk.co.mivotor.seospider.data.id995128248 crawl, final String wordCloudTitle, final uk.co.mivotor.seospider.B.id1434253325 wordCloudType) {
        id234677204.id142006137(wordCloudType + " Word Cloud: " + crawl.id945878610());

        id1922569416.id1986286646(window, ownerResolver, withSourceSuffix(wordCloudTitle, crawl.id1986286646().id406866189()), wordCloudType, crawl, results, tracker);
    }

    public final Menu id1986286646() {
        return menu;
    }

    /**
     * The empty overrides are callbacks this menu does not react to; only the task, configuration
     * and window callbacks do anything.
     */
    @Override
    public final void id1986286646(id1804985146 status) {

    }

    @Override
    public final void id945878610() {

    }

    @Override
    public final void id2017611188() {

    }

    /**
     * Runs the task straight away on the calling thread instead of scheduling it.
     */
    @Override
    public final void id1986286646(uk.co.mivotor.utils.q.id142006137 task) {
        task.call();
    }

    @Override
    public final void id995128248() {

    }

    @Override
    public final void id284993349() {

    }

    /**
     * Rebuilds the menu for a new configuration: visibility comes from the config flag, and the
     * items are cleared before being added again, so repeated calls do not pile up duplicate
     * entries.
     */
    @Override
    public final void id1986286646(id1338526059 config) {
        id408850257.id1986286646();
        menu.setVisible(config.id945878610());

        final SpiderMode mode = config.id1986286646();
        final id1102471842 visualisationsMenu = this;

        menu.getItems().clear();

        // In crawl comparison mode the items are offered once per compared crawl
        if (mode == SpiderMode.CRAWL_DIFF) {
            final Menu currentCrawl = new Menu(id1986286646.id1986286646("crawldiff.crawldifftype.current"));
            // A JavaFX MenuItem's action event also travels up to its parent Menu, so picking any
            // item inside this submenu runs this handler and marks the current crawl as the
            // source.
            currentCrawl.setOnAction(x -> visualisationsMenu.source = id.DIFF_CURRENT);
            addItems(currentCrawl);

            final Menu previousCrawl = new Menu(id1986286646.id1986286646("crawldiff.crawldifftype.previous"));
            previousCrawl.setOnAction(x -> visualisationsMenu.source = id.DIFF_PREVIOUS);
            addItems(previousCrawl);

            // Only the two submenus sit at the top level in this mode; the visualisation items
            // live inside each of them.
            menu.getItems().addAll(currentCrawl, previousCrawl);
        } else {
            // Resets the source so that a submenu choice made during an earlier comparison session
            // does not carry over into normal mode.
            source = id.CRAWL;

            addItems(menu);
        }
    }

    @Override
    public final void id1088717679() {

    }

    @Override
    public final void id1986286646(SegmentInfo segmentInfo) {

    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.V.k.id247932021 window) {
        // Keeps the tracker from the window for views opened afterwards.
        this.tracker = window.id185793919();
    }

    /**
     * Adds nine items in three groups, split by two separators, to whichever menu is given: the
     * two tree views, the four force-directed views, and the two word clouds plus the embeddings
     * entry.
     */
    private void addItems(Menu menu) {
        menu.getItems().add(createItem(id1986286646.id1986286646(CRAWL_TREE_TITLE), e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + id1986286646.id142006137(CRAWL_TREE_TITLE));
            // Each handler reads source when it runs, not when the item is built, so it picks up
            // the value set by the parent submenu's handler.
            id572566409.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(CRAWL_TREE_TITLE), source), source, results, tracker);
        }));

        menu.getItems().add(createItem(id1986286646.id1986286646(DIRECTORY_TREE_TITLE), e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + id1986286646.id142006137(DIRECTORY_TREE_TITLE));
            id346525037.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(DIRECTORY_TREE_TITLE), source), source, results, tracker);
        }));

        menu.getItems().add(new SeparatorMenuItem());

        menu.getItems().add(createItem(id1986286646.id1986286646(FORCE_DIRECTED_CRAWL_TITLE), e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_CRAWL_TITLE));
            id2070281971.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_CRAWL_TITLE), source), source, results, tracker);
        }));

        menu.getItems().add(createItem(id1986286646.id1986286646(FORCE_DIRECTED_DIRECTORY_TREE_TITLE), e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_DIRECTORY_TREE_TITLE));
            id1310657467.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_DIRECTORY_TREE_TITLE), source), source, results, tracker);
        }));

        menu.getItems().add(createItem(id1986286646.id1986286646(FORCE_DIRECTED_CRAWL_3D_TITLE), e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_CRAWL_3D_TITLE));
            id1575318163.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_CRAWL_3D_TITLE), source), source, results);
        }));

        menu.getItems().add(createItem(id1986286646.id1986286646(FORCE_DIRECTED_DIRECTORY_TREE_3D_TITLE), e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + id1986286646.id142006137(FORCE_DIRECTED_DIRECTORY_TREE_3D_TITLE));
            id1248119542.id1986286646(window, ownerResolver, withSourceSuffix(id1986286646.id1986286646(FORCE_DIRECTED_DIRECTORY_TREE_3D_TITLE), source), source, results);
        }));

        menu.getItems().add(new SeparatorMenuItem());

        // Both word clouds go through the overload that binds a word cloud type, and the localized
        // title also becomes the base of the window title.
        menu.getItems().add(createItem(id1986286646.id1986286646("menu.visualisations.inlink_anchor_text_word_cloud"), uk.co.mivotor.seospider.B.id1434253325.INLINK_ANCHORS));
        menu.getItems().add(createItem(id1986286646.id1986286646("menu.visualisations.body_text_word_cloud"), uk.co.mivotor.seospider.B.id1434253325.BODY_TEXT));
        // The embeddings entry has no type and opens through the single-argument overload.
        menu.getItems().add(createItem(id1986286646.id1986286646("menu.visualisations.embeddings")));
    }

    /**
     * Used only for the embeddings entry; that view is opened without the tracker.
     */
    private MenuItem createItem(final String title) {
        return createItem(title, e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + title);
            id284993349.id1986286646(window, ownerResolver, withSourceSuffix(title, this.source), source, results);
        });
    }

    /**
     * Shared by every item: the item's id is derived from its title by a utility, and the consumer
     * is deferred with Platform.runLater.
     */
    private static MenuItem createItem(final String title, final Consumer<ActionEvent> consumer) {
        final MenuItem item = new MenuItem(title);
        item.setId(uk.co.mivotor.utils.V.id.id1986286646(title));
        // Deferring the work lets the action event finish travelling to the parent Menu first, so
        // in comparison mode the submenu handler has already set source before the consumer reads
        // it.
        item.setOnAction(e -> Platform.runLater(() -> consumer.accept(e)));
        return item;
    }

    private MenuItem createItem(final String title, final uk.co.mivotor.seospider.B.id1434253325 wordCloudType) {
        return createItem(title, e -> {
            id234677204.id142006137(id1986286646.id142006137("menu.visualisations.title") + "->" + title);
            id1922569416.id1986286646(window, ownerResolver, withSourceSuffix(title, source), wordCloudType, source, results, tracker);
        });
    }

    // Appends the compared crawl's name to the title unless it is the normal crawl
    private static String withSourceSuffix(final String title, final id source) {
        String result = title;

        // For example, a crawl tree title with the previous comparison crawl as source becomes
        // that title followed by " - " and the source's label; with CRAWL the title is returned
        // unchanged.
        if (source != id.CRAWL) {
            result += " - " + source.id1986286646();
        }

        return result;
    }
}

/*
 * Builds the Visualisations menu and opens visualisation windows, either for a given crawl dataset
 * through the public show methods or, from menu items, for the crawl chosen by crawlMode.
 * setFilter rebuilds the menu for each UiModeConfig: it closes open visualisation windows, sets
 * visibility, and in crawl-diff mode places the items under current and previous submenus whose
 * handlers set crawlMode before the deferred item action reads it. setCrawlData keeps the theme's
 * colour scheme for windows opened later. setDataSource, clear2, update, refresh, export, reset
 * and setSegment are empty.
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
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.ui.visualisations.EmbeddingVisualisation;
import uk.co.mivotor.ui.visualisations.ForceDirectedGraphView;
import uk.co.mivotor.ui.visualisations.TreeGraph3DWindow;
import uk.co.mivotor.ui.visualisations.TreeGraphView;
import uk.co.mivotor.ui.visualisations.TreeGraphWindow;
import uk.co.mivotor.ui.visualisations.TreeMapWindow;
import uk.co.mivotor.ui.visualisations.VisWindow;
import uk.co.mivotor.ui.visualisations.WordCloudWindow;
import uk.co.mivotor.ui.visualisations.VisualisationWindow;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.fx.help.HelpMenu;
import uk.co.mivotor.utils.fx.theme.ColourScheme;
import uk.co.mivotor.utils.fx.theme.Theme;
import uk.co.mivotor.utils.fx.theme.ThemeListener;
import uk.co.mivotor.utils.logging.Logger2;

public final class VisualisationsMenu implements TabContent, ThemeListener {

   private static final String DIRECTORY_TREE_TITLE = "menu.visualisations.directorytree.title";

   private static final String FORCE_DIRECTED_CRAWL_TITLE = "menu.visualisations.forcedirectedcrawl.title";

   private static final String FORCE_DIRECTED_CRAWL_3D_TITLE = "menu.visualisations.forcedirectedcrawl3d.title";

   private static final String CRAWL_TREE_TITLE = "menu.visualisations.crawltree.title";

   private static final String FORCE_DIRECTED_DIRECTORY_TREE_TITLE = "menu.visualisations.forcedirecteddirectorytree.title";

   private static final String FORCE_DIRECTED_DIRECTORY_TREE_3D_TITLE = "menu.visualisations.forcedirecteddirectorytree3d.title";

   private static final String VISUALISATIONS_TITLE = "menu.visualisations.title";

   /**
    * Owner window handed to every visualisation window this class opens.
    */
   private final Window window;

   private final Function<Window, HelpMenu> windowFactory;

   private final ResultsManager crawlResults;

   private final Menu visualisationsMenu;

   /**
    * Shared between the menu item actions and the diff submenu handlers: item actions read it only
    * when their deferred action runs, so the submenu that handled the bubbled event decides which
    * crawl is shown. Reset to CRAWL whenever setFilter builds a non-diff menu.
    */
   private CrawlStorageType crawlMode = CrawlStorageType.CRAWL;

   /**
    * Colour scheme from the last theme change, null until setCrawlData runs; passed to the 2D
    * windows and word clouds but not to the 3D or embedding windows.
    */
   private ColourScheme crawlData;

   public VisualisationsMenu(
      final Window window,
      final Function<Window, HelpMenu> windowFactory,
      final ResultsManager crawlResults
   ) {
      this.window = window;
      this.windowFactory = windowFactory;
      this.crawlResults = crawlResults;
      // The menu starts empty; items appear only once setFilter runs.
      this.visualisationsMenu = new Menu(Messages.get("menu.visualisations.title"));
      this.visualisationsMenu.setId("visualisations_menu");
   }

   /**
    * Unlike the menu items, the label here follows the dataset's own storage type, not crawlMode;
    * for example a dataset stored as DIFF_PREVIOUS gets that type's label appended to the title.
    */
   public final void showForceDirectedCrawl(final AbstractCacheableData data) {
      // The log line joins the menu title, the item tooltip text and the dataset display name.
      Logger2.log(Messages.get("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirectedcrawl.title") + ": " + data.getDisplayName());
      VisWindow.show(
         this.window,
         this.windowFactory,
         createLabel(Messages.get("menu.visualisations.forcedirectedcrawl.title"), data.getCrawl().getStorageType()),
         data,
         this.crawlResults,
         this.crawlData
      );
   }

   /**
    * Passes no colour scheme, like the other 3D view opened by showForceDirectedDirectoryTree3D.
    */
   public final void showForceDirectedCrawl3D(final AbstractCacheableData data) {
      Logger2.log(Messages.get("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirectedcrawl3d.title") + ": " + data.getDisplayName());
      TreeMapWindow.open(
         this.window,
         this.windowFactory,
         createLabel(Messages.get("menu.visualisations.forcedirectedcrawl3d.title"), data.getCrawl().getStorageType()),
         data,
         this.crawlResults
      );
   }

   public final void showForceDirectedDirectoryTree3D(final AbstractCacheableData data) {
      Logger2.log(Messages.get("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirecteddirectorytree3d.title") + ": " + data.getDisplayName());
      TreeGraph3DWindow.open(
         this.window,
         this.windowFactory,
         createLabel(Messages.get("menu.visualisations.forcedirecteddirectorytree3d.title"), data.getCrawl().getStorageType()),
         data,
         this.crawlResults
      );
   }

   public final void showForceDirectedDirectoryTree(final AbstractCacheableData data) {
      Logger2.log(Messages.get("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirecteddirectorytree.title") + ": " + data.getDisplayName());
      ForceDirectedGraphView.show(
         this.window,
         this.windowFactory,
         createLabel(Messages.get("menu.visualisations.forcedirecteddirectorytree.title"), data.getCrawl().getStorageType()),
         data,
         this.crawlResults,
         this.crawlData
      );
   }

   public final void showCrawlTree(final AbstractCacheableData data) {
      Logger2.log(Messages.get("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.crawltree.title") + ": " + data.getDisplayName());
      TreeGraphView.show(
         this.window,
         this.windowFactory,
         createLabel(Messages.get("menu.visualisations.crawltree.title"), data.getCrawl().getStorageType()),
         data,
         this.crawlResults,
         this.crawlData
      );
   }

   public final void showDirectoryTree(final AbstractCacheableData data) {
      Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.directorytree.title") + ": " + data.getDisplayName());
      TreeGraphWindow.open(
         this.window,
         this.windowFactory,
         createLabel(Messages.get("menu.visualisations.directorytree.title"), data.getCrawl().getStorageType()),
         data,
         this.crawlResults,
         this.crawlData
      );
   }

   /**
    * The caller supplies the title; source selects the n-gram text the cloud is built from, and
    * createLabel still appends the storage type suffix.
    */
   public final void showWordCloud(final AbstractCacheableData data, final String label, final NgramSource source) {
      Logger2.log(source + " Word Cloud: " + data.getDisplayName());
      WordCloudWindow.show(
         this.window,
         this.windowFactory,
         createLabel(label, data.getCrawl().getStorageType()),
         source,
         data,
         this.crawlResults,
         this.crawlData
      );
   }

   public final Menu getMenu() {
      return this.visualisationsMenu;
   }

   /**
    * Empty: this menu ignores data source, clear, update, refresh, export, reset and segment
    * notifications and reacts only to setFilter and theme changes.
    */
   @Override
   public final void setDataSource(final UiStateEvent uiStateChange) {
   }

   @Override
   public final void clear2() {
   }

   @Override
   public final void update() {
   }

   /**
    * Runs the callback immediately on the calling thread instead of storing it; a null callback
    * throws NullPointerException.
    */
   @Override
   public final void setCallback(final VoidCallback callback) {
      callback.call();
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void export() {
   }

   /**
    * Called on each mode change; rebuilding from scratch makes repeated calls produce the same
    * menu.
    */
   @Override
   public final void setFilter(final UiModeConfig mode) {
      // Closing every visualisation window first means none stays open with data from the previous
      // mode.
      VisualisationWindow.closeAll();
      // Visibility follows the mode flag, but items are rebuilt even when the menu is hidden.
      this.visualisationsMenu.setVisible(mode.getShowVisualisations());
      SpiderMode siteSpiderMode = mode.getMode();
      // Clearing before adding prevents duplicate items across repeated calls.
      this.visualisationsMenu.getItems().clear();
      // Example: clicking the crawl tree item under the previous submenu queues the item action,
      // the event bubbles to previousCrawlMenu which sets DIFF_PREVIOUS, then the queued action
      // opens the tree with the previous-crawl suffix in its title.
      if (siteSpiderMode == SpiderMode.CRAWL_DIFF) {
         // Item actions bubble up to these submenus, which pick the crawl before the deferred item action runs
         Menu currentCrawlMenu = new Menu(Messages.get("crawldiff.crawldifftype.current"));
         currentCrawlMenu.setOnAction(x -> this.crawlMode = CrawlStorageType.DIFF_CURRENT);
         // Each submenu gets its own full item set built by addMenuItems.
         this.addMenuItems(currentCrawlMenu);
         Menu previousCrawlMenu = new Menu(Messages.get("crawldiff.crawldifftype.previous"));
         previousCrawlMenu.setOnAction(x -> this.crawlMode = CrawlStorageType.DIFF_PREVIOUS);
         this.addMenuItems(previousCrawlMenu);
         this.visualisationsMenu.getItems().addAll(currentCrawlMenu, previousCrawlMenu);
      } else {
         // Reset so a value left over from diff mode does not tag labels or select a diff crawl.
         this.crawlMode = CrawlStorageType.CRAWL;
         // Outside diff mode the items sit directly in the top-level menu, with no submenu to
         // change crawlMode.
         this.addMenuItems(this.visualisationsMenu);
      }

   }

   @Override
   public final void reset() {
   }

   @Override
   public final void setSegment(final SegmentInfo segment) {
   }

   /**
    * Only stores the scheme; windows opened after this call receive it.
    */
   @Override
   public final void setCrawlData(final Theme themeChanged) {
      this.crawlData = themeChanged.getColourScheme();
   }

   /**
    * Adds items in a fixed order: two tree views, separator, two force-directed views, two 3D
    * views, separator, two word clouds and embeddings. Every action reads crawlMode and crawlData
    * when it runs, not when the item is built, so later theme or mode changes apply to it.
    */
   private void addMenuItems(final Menu visMenu) {
      visMenu
         .getItems()
         .add(createActionItem(
               Messages.get("menu.visualisations.crawltree.title"),
               x -> {
                  // Logs the tooltip forms of the menu and item titles before opening the window.
                  Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.crawltree.title"));
                  TreeGraphView.show(
                     this.window,
                     this.windowFactory,
                     createLabel(Messages.get("menu.visualisations.crawltree.title"), this.crawlMode),
                     this.crawlMode,
                     this.crawlResults,
                     this.crawlData
                  );
               }
         ));
      visMenu
         .getItems()
         .add(createActionItem(
               Messages.get("menu.visualisations.directorytree.title"),
               x -> {
                  Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.directorytree.title"));
                  TreeGraphWindow.open(
                     this.window,
                     this.windowFactory,
                     createLabel(Messages.get("menu.visualisations.directorytree.title"), this.crawlMode),
                     this.crawlMode,
                     this.crawlResults,
                     this.crawlData
                  );
               }
         ));
      visMenu.getItems().add(new SeparatorMenuItem());
      visMenu
         .getItems()
         .add(createActionItem(
               Messages.get("menu.visualisations.forcedirectedcrawl.title"),
               x -> {
                  Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirectedcrawl.title"));
                  VisWindow.show(
                     this.window,
                     this.windowFactory,
                     createLabel(Messages.get("menu.visualisations.forcedirectedcrawl.title"), this.crawlMode),
                     this.crawlMode,
                     this.crawlResults,
                     this.crawlData
                  );
               }
         ));
      visMenu
         .getItems()
         .add(createActionItem(
               Messages.get("menu.visualisations.forcedirecteddirectorytree.title"),
               x -> {
                  Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirecteddirectorytree.title"));
                  ForceDirectedGraphView.show(
                     this.window,
                     this.windowFactory,
                     createLabel(Messages.get("menu.visualisations.forcedirecteddirectorytree.title"), this.crawlMode),
                     this.crawlMode,
                     this.crawlResults,
                     this.crawlData
                  );
               }
         ));
      visMenu
         .getItems()
         .add(createActionItem(
               Messages.get("menu.visualisations.forcedirectedcrawl3d.title"),
               x -> {
                  Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirectedcrawl3d.title"));
                  TreeMapWindow.open(
                     this.window,
                     this.windowFactory,
                     createLabel(Messages.get("menu.visualisations.forcedirectedcrawl3d.title"), this.crawlMode),
                     this.crawlMode,
                     this.crawlResults
                  );
               }
         ));
      visMenu
         .getItems()
         .add(createActionItem(
               Messages.get("menu.visualisations.forcedirecteddirectorytree3d.title"),
               x -> {
                  Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + Messages.getTooltip("menu.visualisations.forcedirecteddirectorytree3d.title"));
                  TreeGraph3DWindow.open(
                     this.window,
                     this.windowFactory,
                     createLabel(Messages.get("menu.visualisations.forcedirecteddirectorytree3d.title"), this.crawlMode),
                     this.crawlMode,
                     this.crawlResults
                  );
               }
         ));
      visMenu.getItems().add(new SeparatorMenuItem());
      // Both word cloud items share one builder and differ only in title and NgramSource.
      visMenu.getItems().add(this.createWordCloudItem(Messages.get("menu.visualisations.inlink_anchor_text_word_cloud"), NgramSource.INLINK_ANCHORS));
      visMenu.getItems().add(this.createWordCloudItem(Messages.get("menu.visualisations.body_text_word_cloud"), NgramSource.BODY_TEXT));
      // The embeddings item uses its title both as the window label base and in the log line.
      visMenu.getItems().add(this.createMenuItem(Messages.get("menu.visualisations.embeddings")));
   }

   /**
    * Builds the embeddings item from its localized title; the qualified VisualisationsMenu.this
    * references point to this same instance, so crawlMode is still read at action time.
    */
   private MenuItem createMenuItem(final String openEmbeddingInformation) {
      return createActionItem(openEmbeddingInformation, val -> {
         Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + openEmbeddingInformation);
         EmbeddingVisualisation.open(
            VisualisationsMenu.this.window,
            VisualisationsMenu.this.windowFactory,
            createLabel(openEmbeddingInformation, VisualisationsMenu.this.crawlMode),
            VisualisationsMenu.this.crawlMode,
            VisualisationsMenu.this.crawlResults
         );
      });
   }

   /**
    * Static helper shared by every item builder; the CSS id is derived from the localized title
    * through CssIds.
    */
   private static MenuItem createActionItem(final String title, final Consumer<ActionEvent> action) {
      MenuItem directoryTreeItem = new MenuItem(title);
      directoryTreeItem.setId(CssIds.toCssId(title));
      // Deferred so that parent menus can handle the bubbling event first
      directoryTreeItem.setOnAction(e -> Platform.runLater(() -> action.accept(e)));
      return directoryTreeItem;
   }

   /**
    * Builds a word cloud item for one NgramSource; the window receives the current crawlMode both
    * in its label and as the crawl to draw.
    */
   private MenuItem createWordCloudItem(final String label, final NgramSource source) {
      return createActionItem(label, x -> {
         Logger2.log(Messages.getTooltip("menu.visualisations.title") + "->" + label);
         WordCloudWindow.show(
            this.window,
            this.windowFactory,
            createLabel(label, this.crawlMode),
            source,
            this.crawlMode,
            this.crawlResults,
            this.crawlData
         );
      });
   }

   /**
    * Appends the storage type label only for non-default crawls: with base T, CRAWL gives T
    * unchanged and DIFF_CURRENT gives T, then " - ", then DIFF_CURRENT.getLabel(); a null mode
    * would fail on getLabel.
    */
   private static String createLabel(final String baseLabel, final CrawlStorageType crawlMode) {
      String label = baseLabel;
      if (crawlMode != CrawlStorageType.CRAWL) {
         label = baseLabel + " - " + crawlMode.getLabel();
      }

      return label;
   }
}

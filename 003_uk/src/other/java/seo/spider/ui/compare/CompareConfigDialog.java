/*
 * Shows two spider configurations side by side as text in an HtmlDiffViewer, and lets a
 * .seospiderconfig file dropped on either half replace that side. In crawl diff mode create
 * compares the current and previous crawl configs. Otherwise the left side is
 * ConfigLoader.buildState of the manager's config and the right side is its crawl config. Each
 * side's text and title are string properties, so a drop updates them through loadConfig and the
 * viewer, bound to them, shows the change. The drop overlays stay mouse-transparent except while a
 * drag is over the scene.
 */
package seo.spider.ui.compare;

import java.io.File;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigLoader;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.htmldiff.HtmlDiffViewer;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.dialog.alert.AlertBuilder;

public final class CompareConfigDialog {
    
    private static final Logger LOG = LogManager.getLogger(CompareConfigDialog.class);
    
    private final Node view;
    /**
     * Each side holds the toString text of a persistable config state; a successful drop replaces
     * it with the text of the dropped file's state.
     */
    private final StringProperty leftConfig;
    private final StringProperty rightConfig;
    
    /**
     * Titles start as translated message keys and become the dropped file's name after a
     * successful load.
     */
    private final StringProperty leftTitle;
    private final StringProperty rightTitle;
    
    private CompareConfigDialog(ResultsManager results, String leftTitleMsg, String rightTitleMsg, 
                                SpiderConfigPersistableState left, SpiderConfigPersistableState right) {
        this.leftTitle = new SimpleStringProperty(Messages.get(leftTitleMsg));
        this.rightTitle = new SimpleStringProperty(Messages.get(rightTitleMsg));
        this.leftConfig = new SimpleStringProperty(left.toString());
        this.rightConfig = new SimpleStringProperty(right.toString());
        
        final SpiderConfig config = results.getConfig();
        
        final HtmlDiffViewer diffView = new HtmlDiffViewer(config::getAppearance);
        diffView.bindTitles(leftTitle, rightTitle);
        // The viewer's binding to the two config properties is set up in the callback passed to
        // start.
        diffView.start(() -> {
            diffView.updateOnChange(leftConfig, rightConfig);
        });
        
        
        final StackPane content = new StackPane(diffView.getNode());

        // Each half of the pane accepts a dropped config file for its side
        final DropOverlayRegion left1 = new DropOverlayRegion(content, this::loadLeftConfig);
        final DropOverlayRegion right1 = new DropOverlayRegion(content, this::loadRightConfig);

        StackPane.setAlignment(left1, Pos.CENTER_LEFT);
        StackPane.setAlignment(right1, Pos.CENTER_RIGHT);

        content.getChildren().addAll(left1, right1);
        
        // Handlers are attached once the pane has a scene; the overlays become hit-testable only
        // while a drag is inside the scene, so ordinary clicks still reach the diff viewer
        // underneath.
        content.sceneProperty().addListener((observableValue, oldScene, newScene) -> {
            if (newScene != null) {
                newScene.setOnDragEntered(dragEvent -> {
                    left1.setMouseTransparent(false);
                    right1.setMouseTransparent(false);
                });
                newScene.setOnDragExited(dragEvent -> {
                    left1.setMouseTransparent(true);
                    right1.setMouseTransparent(true);
                });
                // Transparency is also restored when a drag finishes, not only when it leaves the
                // scene.
                newScene.setOnDragDone(dragEvent -> {
                    left1.setMouseTransparent(true);
                    right1.setMouseTransparent(true);
                });

            }
        });
        // Preferred size matches the 1000 by 800 size given to the dialog in show.
        content.setPrefHeight(800);
        content.setPrefWidth(1000);
        
        this.view = content;
        
    }
        
    /**
     * The choice depends only on the spider mode; any mode other than CRAWL_DIFF gets the second
     * pair.
     */
    public static CompareConfigDialog create(ResultsManager manager) {
        if (SpiderMode.CRAWL_DIFF == manager.getConfig().getSpiderMode()) {
            return new CompareConfigDialog(manager,
                                           "crawldiff.crawldifftype.current",
                                           "crawldiff.crawldifftype.previous",
                                           manager.getConfigFor(CrawlStorageType.DIFF_CURRENT)
                                                  .getPersistableState(),
                                           manager.getConfigFor(CrawlStorageType.DIFF_PREVIOUS)
                                                   .getPersistableState());
        } else {
            return new CompareConfigDialog(manager,
                                           "dialog.compare_configurations.default_configuration",
                                           "dialog.compare_configurations.current_configuration",
                                           ConfigLoader.buildState(manager.getConfig()),
                                           manager.getConfig().getCrawlConfig());
        }
    }
    
    public void show(Window owner) {
        // Each call builds a new dialog with an OK button around the same view, so edits dropped
        // in earlier stay visible.
        new AlertBuilder(owner, Messages.get("menu.file.compare_configurations"), view)
                   .size(1000, 800)
                   .buttons(ButtonType.OK)
                   .build()
                   .show();
    }
    
    private boolean loadLeftConfig(File f) {
        return loadConfig(f, leftConfig, leftTitle);
    }
    
    private boolean loadRightConfig(File f) {
        return loadConfig(f, rightConfig, rightTitle);
    }
    
    /**
     * The config text is set before the title, and an exception thrown while reading the file
     * leaves both properties unchanged; the returned flag becomes the drop's completed result.
     */
    private static boolean loadConfig(File f, StringProperty toUpdate,
                                      StringProperty titleToUpdate) {
        try {
            toUpdate.set(ConfigLoader.readStateFile(f).toString());
            titleToUpdate.set(f.getName());
            return true;
        } catch (Exception e) {
            // Any failure is logged as a warning with the file's absolute path and reported as
            // false, rather than being thrown into the drag event handler.
            LOG.warn("Failed to load config from {}", f.getAbsolutePath(), e);
            return false;
        }
    }
}

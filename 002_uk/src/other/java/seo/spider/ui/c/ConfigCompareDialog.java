/*
 * Shows two spider configurations side by side in an HtmlDiffViewer and lets the user replace
 * either side by dropping a .seospiderconfig file on its half. In CRAWL_DIFF mode, create pairs
 * the current and previous crawl configurations. Otherwise it pairs the configuration from
 * id1575041401.id185793919 with spiderResults.id406866189().id142006137(). Each side's text and
 * title live in string properties that are handed to the viewer, so loadLeft and loadRight only
 * set those properties. show puts the prepared pane in a dialog with an OK button.
 */
package seo.spider.ui.c;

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

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1575041401;
import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.htmldiff.HtmlDiffViewer;

public final class ConfigCompareDialog {
  private static final Logger LOGGER = LogManager.getLogger(ConfigCompareDialog.class);

  private final Node pane;

  /**
   * These property objects are the ones given to the viewer through bindTitles and updateOnChange,
   * so a loaded file changes their values rather than touching the viewer.
   */
  private final StringProperty leftConfig;
  private final StringProperty rightConfig;
  private final StringProperty leftTitle;
  private final StringProperty rightTitle;

  private ConfigCompareDialog(
      id1801461608 spiderResults,
      String leftKey,
      String rightKey,
      SpiderConfigPersistableState left,
      SpiderConfigPersistableState right) {
    leftTitle = new SimpleStringProperty(uk.co.mivotor.seospider.w.id1986286646.id1986286646(leftKey));
    rightTitle = new SimpleStringProperty(uk.co.mivotor.seospider.w.id1986286646.id1986286646(rightKey));

    // Each side is compared as the toString text of its configuration.
    leftConfig = new SimpleStringProperty(left.toString());
    rightConfig = new SimpleStringProperty(right.toString());

    var uiConfig = spiderResults.id406866189();
    var diffViewer =
        new HtmlDiffViewer(
            uiConfig::id185793919);
    diffViewer.bindTitles(leftTitle, rightTitle);
    // updateOnChange is passed to start as a callback instead of being called directly, and it
    // takes the same properties that load sets later.
    diffViewer.start(() -> diffViewer.updateOnChange(leftConfig, rightConfig));

    // The viewer is the bottom layer of the stack, and the two drop zones added below sit over its
    // left and right halves.
    var container = new StackPane(diffViewer.getNode());

    // Each zone passes the dropped file to loadLeft or loadRight, and their result becomes the
    // drop's completion status.
    var leftDrop =
        new DropZone(
            container,
            (f) -> {
              return loadLeft(f);
            });

    var rightDrop =
        new DropZone(
            container,
            (f) -> {
              return loadRight(f);
            });

    StackPane.setAlignment(leftDrop, Pos.CENTER_LEFT);
    StackPane.setAlignment(rightDrop, Pos.CENTER_RIGHT);
    container.getChildren().addAll(leftDrop, rightDrop);

    // Drop zones only take mouse events while a drag is over the scene.
    container
        .sceneProperty()
        .addListener(
            (prop, oldScene, newScene) -> {
              // Handlers are set on each new scene the pane joins, replacing any drag handlers
              // that scene already had. A null scene, after removal, gets none.
              if (newScene != null) {
                newScene.setOnDragEntered(
                    e -> {
                      leftDrop.setMouseTransparent(false);
                      rightDrop.setMouseTransparent(false);
                    });
                newScene.setOnDragExited(
                    e -> {
                      leftDrop.setMouseTransparent(true);
                      rightDrop.setMouseTransparent(true);
                    });
                // Drag-done resets the zones as well as drag-exited, so they are mouse transparent
                // again once the drag ends.
                newScene.setOnDragDone(
                    e -> {
                      leftDrop.setMouseTransparent(true);
                      rightDrop.setMouseTransparent(true);
                    });
              }
            });

    // The preferred size matches the 1000 by 800 passed to the dialog in show.
    container.setPrefHeight(800d);
    container.setPrefWidth(1000d);

    pane = container;
  }

  public static ConfigCompareDialog create(id1801461608 spiderResults) {
    var isCrawlDiff = SpiderMode.CRAWL_DIFF == spiderResults.id406866189().id234677204();
    if (isCrawlDiff) {
      return new ConfigCompareDialog(
          spiderResults,
          "crawldiff.crawldifftype.current",
          "crawldiff.crawldifftype.previous",
          spiderResults.id1986286646(id.DIFF_CURRENT).id1432038781(),
          spiderResults.id1986286646(id.DIFF_PREVIOUS).id1432038781());
    }

    return new ConfigCompareDialog(
        spiderResults,
        "dialog.compare_configurations.default_configuration",
        "dialog.compare_configurations.current_configuration",
        id1575041401.id185793919(spiderResults.id406866189()),
        spiderResults.id406866189().id142006137());
  }

  public void show(Window owner) {
    new uk.co.mivotor.utils.V.c.b.id1986286646(
            owner,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.file.compare_configurations"),
            pane)
        .id1986286646(1_000, 800)
        .id1986286646(ButtonType.OK)
        .id1986286646()
        .id142006137();
  }

  private boolean loadLeft(File file) {
    return load(file, leftConfig, leftTitle);
  }

  private boolean loadRight(File file) {
    return load(file, rightConfig, rightTitle);
  }

  /**
   * Returns true only when id1575041401.id142006137 reads the file and both properties are set.
   * The title becomes the file name, not keyed text. A failure in reading is logged with the
   * absolute path and leaves both properties unchanged.
   */
  private static boolean load(
      File file,
      StringProperty config,
      StringProperty title) {
    var status = false;
    try {
      var spiderConfig = id1575041401.id142006137(file);

      config.set(spiderConfig.toString());
      title.set(file.getName());
      status = true;
    } catch (Exception e) {
      LOGGER.warn("Failed to load config from {}", file.getAbsolutePath(), e);
    }
    return status;
  }
}

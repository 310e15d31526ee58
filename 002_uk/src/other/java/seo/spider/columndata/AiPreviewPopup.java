/*
 * Shows an undecorated popup window beside a table cell when the mouse enters it, filled with a
 * preview node from a renderer chosen for that cell. bindCell installs the mouse-enter, mouse-exit
 * and focus handlers, and updateCell lets the current renderer act on the cell. Both paths go
 * through prepareRenderer, which replaces the shared renderer field on each call. hidePopup clears
 * both the popup and the renderer, so each instance tracks at most one open popup at a time.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.IndexedCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import seo.spider.config.ai.AiInfo;

/**
 * Manages the lifecycle of a hover popup that renders AI preview content (image, audio, etc.) on a
 * table cell.
 */
final class AiPreviewPopup {

  private final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiSource;
  private final int infoIndex;
  private final Function<uk.co.mivotor.seospider.data.id995128248, seo.spider.results.id945878610>
      previewFactory;

  /**
   * Non-null exactly while a popup is open; isPopupShowing depends on this, so hidePopup must
   * reset it.
   */
  private Stage popup = null;
  /**
   * Renderer for the most recently prepared cell; overwritten on each mouse entry or update, and
   * nulled when the popup hides.
   */
  private id1432038781 renderer = null;

  /**
   * @param aiSource The AI source whose rendered cells get a preview box.
   * @param infoIndex Index of the AI info within the source's config.
   * @param previewFactory Builds the payload for a cell's data row.
   */
  AiPreviewPopup(
      uk.co.mivotor.seospider.api.ai.id1491090013<?> aiSource,
      int infoIndex,
      Function<uk.co.mivotor.seospider.data.id995128248, seo.spider.results.id945878610>
          previewFactory) {
    this.aiSource = aiSource;
    this.infoIndex = infoIndex;
    this.previewFactory = previewFactory;
  }

  public final void bindCell(
      IndexedCell<String> cell,
      Supplier<uk.co.mivotor.seospider.data.id995128248> cellDataFactory) {
    cell.setOnMouseEntered(
        event -> {
          boolean hasRenderer = prepareRenderer(cell, cellDataFactory);
          // A popup is built only when a renderer exists, its boolean check passes, and no popup
          // is open, so re-entering the cell while one shows does not stack windows.
          if (hasRenderer && renderer.id1986286646() && !isPopupShowing()) {
            double x = event.getScreenX();
            uk.co.mivotor.seospider.data.id995128248 cellData = cellDataFactory.get();
            // The cell data is fetched again here, separately from the fetch inside
            // prepareRenderer, and passed with the factory's payload built from it.
            Node renderedSnippet = renderer.id1986286646(cellData, infoIndex, previewFactory.apply(cellData));

            if (renderedSnippet != null) {
              Window owner = uk.co.mivotor.utils.V.g.id142006137.id1986286646(cell);
              popup = new Stage();
              popup.initStyle(StageStyle.UNDECORATED);
              popup.initOwner(owner);
              StackPane imagePanel = new StackPane(renderedSnippet);
              Scene scene = new Scene(imagePanel);
              popup.setScene(scene);
              // Width and height take the same renderer value, so the popup is square.
              popup.setWidth(renderer.id142006137());
              popup.setHeight(renderer.id142006137());

              // The popup opens 20 pixels right of the mouse and level with the cell's top edge: a
              // mouse at screen x 300 over a cell whose top is at y 150 gives (320, 150).
              Point2D p = cell.localToScreen(0, 0);
              popup.setX(x + 20);
              popup.setY(p.getY());
              popup.show();
            }

          }
        });
    cell.setOnMouseExited(
        event -> {
          if (isPopupShowing()) {
            hidePopup();
          }
        });
    cell.focusedProperty()
        .addListener(
            (observable, wasFocused, isFocused) -> {
              // Losing focus also closes the popup, not only the mouse leaving the cell.
              if (isPopupShowing() && Boolean.FALSE.equals(isFocused)) {
                hidePopup();
              }
            });
  }

  public final void updateCell(
      IndexedCell<String> cell,
      Supplier<uk.co.mivotor.seospider.data.id995128248> cellDataFactory) {
    // When the cell or its data is empty, the renderer becomes null and nothing is applied to the
    // cell.
    if (prepareRenderer(cell, cellDataFactory)) {
      renderer.id1986286646(cell);
    }
  }

  private void hidePopup() {
    if (popup != null) {
      popup.hide();
      popup = null;
      // The renderer's cleanup call runs only when a popup existed. A renderer prepared without
      // opening a popup stays referenced until the next prepare.
      if (renderer != null) {
        renderer.id185793919();
      }
      renderer = null;
    }
  }

  private boolean isPopupShowing() {
    return popup != null;
  }

  private id1432038781 createRenderer(
      Supplier<uk.co.mivotor.seospider.data.id995128248> cellDataFactory) {
    uk.co.mivotor.seospider.data.id995128248 cellItem = cellDataFactory.get();
    AiInfo info =
        aiSource
            .id142006137(cellItem.id1986286646().id1432038781())
            .id1986286646(infoIndex);
    // The renderer type follows the kind in the AI info at infoIndex for this cell's source. Audio
    // gets a renderer holding the source, image gets its own renderer, and any other kind falls to
    // the default.
    switch (info.id995128248().id142006137()) {
      case AUDIO:
        return new id1801461608(aiSource);
      case IMAGE:
        return new id575491747();
      default:
        return new id414690076();
    }
  }

  private boolean prepareRenderer(
      IndexedCell<String> cell,
      Supplier<uk.co.mivotor.seospider.data.id995128248> cellDataFactory) {
    id1432038781 newRenderer = null;
    uk.co.mivotor.seospider.data.id995128248 cellItem = cellDataFactory.get();
    // Both the supplied data and the cell's own item must be non-null; otherwise the field is
    // cleared and false is returned.
    if (cellItem != null && cell.getItem() != null) {
      newRenderer = createRenderer(cellDataFactory);
    }
    this.renderer = newRenderer;
    return newRenderer != null;
  }
}

/*
 * Shows a borderless preview window beside a table cell while the mouse is over it, for AI columns
 * whose model outputs images or audio. bindHandlers wires the mouse enter, mouse exit and focus
 * events. On entry, updatePreview and createPreview rebuild the renderer, and a Stage owned by the
 * cell's window is opened. Leaving the cell or losing focus closes the window through hidePopup.
 * The popup and preview fields are shared state: a non-null popup means a window is showing, and
 * hidePopup clears both fields.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.IndexedCell;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import seo.spider.config.ai.AiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ModelOutputType;
import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.misc.fx.WindowUtils;
import uk.co.mivotor.seospider.ui.cell.AudioCell;

final class CellPreviewPopup {
    
    /**
     * Null whenever no preview window is open; isShowing relies on this.
     */
    private Stage popup = null;
    private ColumnCellRenderer preview = null;
    private final Function<AbstractLink, MediaStore> previewFactory;
    private final AiProvider<?> provider;
    /**
     * Position of the AI entry in the config; that entry's output type picks the renderer.
     */
    private final int index;
    
    CellPreviewPopup(
        final AiProvider<?> type,
        final int index,
        final Function<AbstractLink, MediaStore> previewFactory
    ) {
        provider = type;
        this.index = index;
        this.previewFactory = previewFactory;
    }
    
    public void bindHandlers(final IndexedCell<String> cell, final Supplier<AbstractLink> dataSupplier) {
        cell.setOnMouseEntered(event -> {
            // rebuild the preview renderer for the cell's current data
            final boolean hasPreview = updatePreview(cell, dataSupplier);
            // preview is non-null here because updatePreview returned true. The isShowing check
            // keeps a second window from opening over the first.
            if (hasPreview && preview.isEnabled() && !isShowing()) {
                final double mouseX = event.getScreenX();
                
                final AbstractLink data = dataSupplier.get();
                final Node node = preview.createCell(
                    data,
                    index,
                    previewFactory.apply(data)
                );
                
                // A null node opens no window, so popup stays null.
                if (node != null) {
                    final Window window = WindowUtils.windowOf(cell);
                    popup = new Stage();
                    popup.initStyle(StageStyle.UNDECORATED);
                    popup.initOwner(window);
                    
                    final StackPane stack = new StackPane(node);
                    final Scene scene = new Scene(stack);
                    popup.setScene(scene);
                    
                    popup.setWidth(preview.getPreferredWidth());
                    popup.setHeight(preview.getPreferredWidth());
                    
                    // The window sits 20 pixels to the right of the pointer, so a pointer at x 500
                    // gives x 520. Its top is level with the cell's top on screen.
                    final Point2D point = cell.localToScreen(0, 0);
                    
                    popup.setX(mouseX + 20);
                    popup.setY(point.getY());
                    
                    popup.show();
                }
            }
        });
        
        cell.setOnMouseExited(event -> {
            if (isShowing()) {
                hidePopup();
            }
        });
        
        cell.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (isShowing() && Boolean.FALSE.equals(newValue)) {
                hidePopup();
            }
        });
    }
    
    public void refreshPreview(final IndexedCell<String> cell, final Supplier<AbstractLink> dataSupplier) {
        // The cell is refreshed in place only when there is data and a cell item to render.
        if (updatePreview(cell, dataSupplier)) {
            preview.updateCell(cell);
        }
    }
    
    private void hidePopup() {
        if (popup != null) {
            popup.hide();
            popup = null;
            // The renderer's cell is cleared before it is dropped, and both fields are reset so
            // the next mouse entry starts fresh.
            if (preview != null) {
                preview.clearCell();
            }
            preview = null;
        }
    }
    
    private boolean isShowing() {
        return popup != null;
    }
    
    private ColumnCellRenderer createPreview(final Supplier<AbstractLink> dataSupplier) {
        final AbstractLink data = dataSupplier.get();
        final AiConfig aiConfig = provider.getAiConfig(data.getOwner().getColumnConfig());
        ColumnCellRenderer renderer = new EmptyCellRenderer();
        
        // An index past the configured count, or an output type other than IMAGE or AUDIO, gives
        // an EmptyCellRenderer, so the result is never null.
        if (index < aiConfig.getCount()) {
            final AiInfo aiInfo = aiConfig.getInfo(index);
            final ModelOutputType type = aiInfo.getModel().getOutputType();
            
            renderer = switch (type) {
                case IMAGE -> new ImageCellRenderer();
                case AUDIO -> new AudioCell(provider);
                default -> new EmptyCellRenderer();
            };
        }
        
        return renderer;
    }
    
    private boolean updatePreview(
        final IndexedCell<String> cell,
        final Supplier<AbstractLink> dataSupplier
    ) {
        ColumnCellRenderer renderer = null;
        
        final AbstractLink data = dataSupplier.get();
        
        // With no data or no cell item the renderer stays null, so preview is cleared and false is
        // returned.
        if (data != null && cell.getItem() != null) {
            renderer = createPreview(dataSupplier);
        }
        
        preview = renderer;
        
        return renderer != null;
    }
}

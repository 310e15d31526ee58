/*
 * Shows a title bar with zoom buttons above a centre area that holds either a rendered image or
 * any other node. The zoom buttons and setImage change the shared zoomPercent and image fields,
 * then hand a new RenderTask to one CancellableExecutor. buildImagePane places a finished
 * ImageView in the centre. setContent replaces the centre directly and clears the image. A caller
 * that wants a save button calls createSaveButtonDisableProperty and drives the button's disabled
 * state through the returned property.
 */
package uk.co.mivotor.seospider.ui.imageviewer;

import javafx.beans.property.BooleanProperty;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelReader;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public class ImageViewer {

    static final Logger LOG = LogManager.getLogger(ImageViewer.class);

    /**
     * Zoom is kept in percent from 10 to 200 and moves in steps of 10. Starting from 50, every
     * reachable value is a multiple of 10, so with these values the clamps in the button handlers
     * never cut a step short.
     */
    private static final int MAX_ZOOM = 200;
    private static final int MIN_ZOOM = 10;
    private static final int ZOOM_STEP = 10;

    /**
     * Every re-render goes through this one executor, built with the class name; each call hands
     * it a supplier that creates a fresh RenderTask bound to this viewer.
     */
    private final CancellableExecutor renderService = new CancellableExecutor(ImageViewer.class.getName());

    private final Label zoomLabel = new Label();
    private final BorderPane container = new BorderPane();
    private final ToolBar toolBar;
    /**
     * Starting zoom of 50 percent; the constructor sets the label text from it at its end.
     */
    int zoomPercent = 50;
    Image image = null;

    public ImageViewer(String title) {
        Button zoomOutButton = ControlFactory.iconButton(
            Glyph.SEARCH_MINUS, Messages.translate("imageviewer.zoomout.tooltip"), event -> {
            // At the lower bound the click does nothing, so neither a label update nor a render is
            // queued. At 10 a further click is ignored, while from 20 it goes to 10.
            if (zoomPercent == MIN_ZOOM) {
                return;
            }
            zoomPercent = Math.max(MIN_ZOOM, zoomPercent - ZOOM_STEP);
            updateZoomLabel();
            // The label changes at once; the image is only redrawn through the queued task.
            renderService.execute(() -> new RenderTask(this));
        });
        zoomOutButton.getStyleClass().add("left-pill");

        Button zoomInButton = ControlFactory.iconButton(
            Glyph.SEARCH_PLUS, Messages.translate("imageviewer.zoomin.tooltip"), event -> {
            // At 200 the click is ignored; from 190 it reaches 200.
            if (zoomPercent == MAX_ZOOM) {
                return;
            }
            zoomPercent = Math.min(MAX_ZOOM, zoomPercent + ZOOM_STEP);
            updateZoomLabel();
            renderService.execute(() -> new RenderTask(this));
        });
        zoomInButton.getStyleClass().add("right-pill");

        HBox hBox = new HBox(zoomOutButton, zoomInButton);
        // Items run: the zoom pill pair, the zoom label, a separator and a growing spacer. The
        // block below appends the title and a second growing spacer, so the title sits between two
        // spacers that share the free width.
        toolBar = new ToolBar(hBox, zoomLabel, new Separator(Orientation.VERTICAL), Spacers.hgrowSpacer(Priority.ALWAYS));

        {
            Label pageTitle = new Label();
            pageTitle.setFont(new Font(16));
            pageTitle.setText(title);
            toolBar.getItems().addAll(pageTitle, Spacers.hgrowSpacer(Priority.ALWAYS));
        };

        updateZoomLabel();
        container.setTop(toolBar);
    }

    public final Node getView() {
        return container;
    }

    public final void runRenderTask(Action callback) {
        renderService.flush(callback::call);
    }


    /**
     * Stores the image first; the queued task is given this viewer rather than the image itself.
     */
    public final void setImage(Image image) {
        this.image = image;
        renderService.execute(() -> new RenderTask(this));
    }

    /**
     * No render is queued here, and image is cleared, so the viewer holds no image while other
     * content is shown.
     */
    public final void setContent(Node content) {
        this.image = null;
        container.setCenter(content);
    }


    private void updateZoomLabel() {
        zoomLabel.setText(Messages.translate("imageviewer.zoom", zoomPercent));
    }

    /**
     * Appends a save button after the trailing spacer, at the far right of the toolbar. It starts
     * disabled and the caller enables it through the returned property; each call adds another
     * button.
     */
    public final BooleanProperty createSaveButtonDisableProperty(Action callback) {
        Button saveButton = ControlFactory.iconButton(
            Glyph.SAVE, Messages.translate("imageviewer.export.tooltip"), event -> callback.call());
        saveButton.setDisable(true);
        saveButton.setId("save_rendered_page_button");
        toolBar.getItems().add(saveButton);
        return saveButton.disableProperty();
    }

    /**
     * Caps the wrapping pane at the view's fit size, so the pane, its shadow and any checker
     * background match the image instead of stretching to the scroll area.
     */
    void buildImagePane(ImageView imageView) {
        StackPane imagePane = new StackPane(imageView);
        imagePane.setMaxHeight(imageView.getFitHeight());
        imagePane.setMaxWidth(imageView.getFitWidth());

        imagePane.setEffect(new DropShadow());
        // Images whose pixels may carry alpha get a checker background
        boolean addTransparencyGrid = false;
        Image viewImage = imageView.getImage();
        PixelReader pixelReader;
        // Without an image or a pixel reader no grid is added. Any format other than BYTE_RGB, for
        // example BYTE_BGRA_PRE or INT_ARGB, gets the grid.
        if (viewImage != null && (pixelReader = viewImage.getPixelReader()) != null) {
            addTransparencyGrid = pixelReader.getPixelFormat().getType() != PixelFormat.Type.BYTE_RGB;
        }
        if (addTransparencyGrid) {
            imagePane.setBackground(new Background(new BackgroundFill(AppStyles.createCheckerPattern(), CornerRadii.EMPTY, Insets.EMPTY)));
        }
        // The outer StackPane centres the capped pane. With fit-to-width and fit-to-height the
        // scroll area stretches it to the viewport, which keeps the image centred when it is
        // smaller than the viewport.
        StackPane centrePane = new StackPane(imagePane);
        ScrollPane scrollPane = new ScrollPane(centrePane);
        container.setCenter(scrollPane);
        scrollPane.setFitToWidth(true);
        scrollPane.setFitToHeight(true);
    }

}

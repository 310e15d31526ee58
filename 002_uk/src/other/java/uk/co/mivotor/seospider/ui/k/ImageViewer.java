/*
 * Builds a zoomable image panel: a BorderPane whose top is a toolbar of zoom-out and zoom-in
 * buttons, a zoom label, a separator and a title centred between two growing spacers. The centre
 * holds either arbitrary content or an image. The zoom buttons and id1986286646(Image) share one
 * path: each hands zoomHelper a factory that makes a new id142006137 bound to this viewer. The
 * private id1986286646(ImageView) wraps an image view in a shadowed, scrollable, centred pane. A
 * save button can be appended later; it starts disabled and the caller enables it through the
 * returned property.
 */
package uk.co.mivotor.seospider.ui.k;

import javafx.beans.property.BooleanProperty;
import javafx.event.ActionEvent;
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
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.g.b.id185793919;
import uk.co.mivotor.utils.V.g.b.id896187477;
import uk.co.mivotor.utils.utils.id1042291041;

public class ImageViewer {
    static final Logger LOG = LogManager.getLogger(ImageViewer.class);
    /**
     * Zoom moves in steps of 10 between 10 and 200 and starts at 50, so four zoom-out clicks reach
     * 10 and fifteen zoom-in clicks reach 200.
     */
    private static final int MAX_ZOOM = 200;
    private static final int ZOOM_STEP = 10;
    private static final int MIN_ZOOM = 10;
    /**
     * Takes both the id142006137 factories built on zoom or image changes and the render manager
     * passed to id1986286646(renderPageManager).
     */
    private final id1042291041 zoomHelper;
    private final Label zoomLabel;
    private final BorderPane root;
    private final ToolBar toolBar;
    /**
     * Package-private, like image, so same-package classes such as id142006137, which is given
     * this viewer, can read the current zoom and image.
     */
    int zoom;
    /**
     * Null until an image is supplied, and set back to null whenever arbitrary content replaces
     * the centre.
     */
    Image image;

    public ImageViewer(String toolbarTitle) {
        this.zoomHelper = new id1042291041(ImageViewer.class.getName());
        this.zoomLabel = new Label();
        this.zoom = 50;
        this.image = null;
        this.root = new BorderPane();
        Button zoomOut = id762949364.id1986286646(FontAwesome.Glyph.SEARCH_MINUS, uk.co.mivotor.seospider.w.id1986286646.id1986286646("imageviewer.zoomout.tooltip"), (ActionEvent e) -> {
            // At the bound, a click does nothing, so no label update or helper work is queued;
            // Math.max keeps the step from going below 10.
            if (this.zoom != MIN_ZOOM) {
                this.zoom = Math.max(MIN_ZOOM, this.zoom - ZOOM_STEP);
                this.updateZoomLabel();
                // Each accepted zoom change hands the helper a fresh factory for an id142006137
                // that takes this viewer.
                zoomHelper.id1986286646(() -> { return new id142006137(this); });
            }
        });
        zoomOut.getStyleClass().add("left-pill");
        Button zoomIn = id762949364.id1986286646(FontAwesome.Glyph.SEARCH_PLUS, uk.co.mivotor.seospider.w.id1986286646.id1986286646("imageviewer.zoomin.tooltip"), (ActionEvent e) -> {
            // Mirrors zoom-out: ignored at 200, and otherwise clamped with Math.min, so 200 is
            // never passed.
            if (this.zoom != MAX_ZOOM) {
                this.zoom = Math.min(MAX_ZOOM, this.zoom + ZOOM_STEP);
                this.updateZoomLabel();
                zoomHelper.id1986286646(() -> { return new id142006137(this); });
            }
        });
        zoomIn.getStyleClass().add("right-pill");
        HBox buttons = new HBox(new Node[] { zoomOut, zoomIn });
        // The title sits between two ALWAYS-growing spacers, so it stays centred in whatever room
        // the buttons, label and separator leave.
        this.toolBar = new ToolBar(new Node[] { buttons, this.zoomLabel, new Separator(Orientation.VERTICAL), id185793919.id1986286646(Priority.ALWAYS), this.getTitleLabel(toolbarTitle), id185793919.id1986286646(Priority.ALWAYS) });
        // Sets the label to the starting zoom of 50 before any click.
        this.updateZoomLabel();
        this.root.setTop(this.toolBar);
    }

    public final Node id1986286646() {
        return this.root;
    }

    public final void id1986286646(uk.co.mivotor.utils.q.id142006137 renderPageManager) {
        this.zoomHelper.id1986286646(renderPageManager);
    }

    /**
     * The save button is appended after the trailing spacer and starts disabled; the caller must
     * clear the returned disable property to make it usable.
     */
    public final BooleanProperty id142006137(uk.co.mivotor.utils.q.id142006137 saveCallback) {
        Button saveButton = id762949364.id1986286646(FontAwesome.Glyph.SAVE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("imageviewer.export.tooltip"), (ActionEvent e) -> {
            saveCallback.call();
        });
        saveButton.setDisable(true);
        saveButton.setId("save_rendered_page_button");
        this.toolBar.getItems().add(saveButton);
        return saveButton.disableProperty();
    }

    public final void id1986286646(Image image) {
        this.image = image;
        // A new image uses the same helper factory as a zoom change, so it goes through the same
        // work as a zoom click.
        this.zoomHelper.id1986286646(() -> { return new id142006137(this); });
    }

    public final void id1986286646(Node content) {
        // Arbitrary content goes straight into the centre without the helper, and the stored image
        // is dropped.
        this.image = null;
        this.root.setCenter(content);
    }

    private void updateZoomLabel() {
        // Label text comes from the "imageviewer.zoom" message with the current zoom value as its
        // argument.
        this.zoomLabel.setText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("imageviewer.zoom", new Object[]{this.zoom}));
    }

    private void id1986286646(ImageView imageView) {
        StackPane imagePane = new StackPane(new Node[] { imageView });
        // The pane is capped at the image view's fit size, so the drop shadow follows the image's
        // edges instead of the whole viewport.
        imagePane.setMaxHeight(imageView.getFitHeight());
        imagePane.setMaxWidth(imageView.getFitWidth());
        imagePane.setEffect(new DropShadow());
        boolean shouldApplyBackgroundFill = false;
        Image shownImage;
        // With no image, or an image with no pixel reader, the flag stays false and no background
        // is set.
        if ((shownImage = imageView.getImage()) != null) {
            PixelReader pixelReader;
            if ((pixelReader = shownImage.getPixelReader()) != null) {
                shouldApplyBackgroundFill = pixelReader.getPixelFormat().getType() != PixelFormat.Type.BYTE_RGB;
            }
        }

        // Images whose pixel format is not plain RGB get a solid background behind them
        if (shouldApplyBackgroundFill) {
            imagePane.setBackground(new Background(new BackgroundFill[] { new BackgroundFill(id896187477.id142006137(), CornerRadii.EMPTY, Insets.EMPTY) }));
        }

        // The outer StackPane centres the capped pane, and the fit-to-width and fit-to-height
        // settings let it fill the viewport, so a small image sits in the middle and a large one
        // scrolls.
        StackPane centerPane = new StackPane(new Node[] { imagePane });
        ScrollPane scrollPane = new ScrollPane(centerPane);
        this.root.setCenter(scrollPane);
        scrollPane.setFitToWidth(true);
        scrollPane.setFitToHeight(true);
    }

    private Node getTitleLabel(String title) {
        Label l = new Label();
        l.setFont(new Font(16.0D));
        l.setText(title);
        return l;
    }
}

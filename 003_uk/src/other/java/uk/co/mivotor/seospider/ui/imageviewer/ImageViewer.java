/*
 * Builds a pane with a toolbar holding zoom buttons, a zoom label and a centred title, and a
 * center area that shows either an image or any other node. Each zoom click and each setImage call
 * updates the zoomLevel and image fields, then submits a new ViewAction built from this viewer to
 * the NamedWorker. recordAction runs other callbacks on that same worker.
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
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.layout.util.LabelStyler;
import uk.co.mivotor.utils.ui.layout.util.LayoutHelper;
import uk.co.mivotor.utils.utils.NamedWorker;

/**
 * A view displaying images with various zooming functions
 */
public class ImageViewer {
	static final Logger LOG = LogManager.getLogger(ImageViewer.class);

	/**
	 * Zoom stays between 10 and 200 and moves in steps of 10, so from the start value of 50 it
	 * passes through 40, 30 and so on.
	 */
	private static final int MAX_ZOOM = 200;
	private static final int MIN_ZOOM = 10;
	private static final int ZOOM_STEP = 10;

	private final NamedWorker history = new NamedWorker(ImageViewer.class.getName());
	private final Label zoomLabel = new Label();
	private final BorderPane root = new BorderPane();
	private final ToolBar toolBar;

	/**
	 * Package-private, so other classes in this package can read the current zoom level and image.
	 */
	int zoomLevel = 50;
	Image image = null;

	public ImageViewer(String title) {
		Button zoomOutButton = Controls.glyphButton(FontAwesome.Glyph.SEARCH_MINUS, Messages.get("imageviewer.zoomout.tooltip"), event -> {
			// At the lower bound the click returns early, with no label update and no new
			// ViewAction. Otherwise 50, for example, becomes 40.
			if(zoomLevel == MIN_ZOOM) {
				return;
			}

			zoomLevel = Math.max(MIN_ZOOM, zoomLevel - ZOOM_STEP);
			updateZoomLabel();
			history.submit(() -> new ViewAction(this));
		});
		zoomOutButton.getStyleClass().add("left-pill");

		Button zoomInButton = Controls.glyphButton(FontAwesome.Glyph.SEARCH_PLUS, Messages.get("imageviewer.zoomin.tooltip"), event -> {
			// At the upper bound the click is ignored. Otherwise 190 becomes 200, and the clamp
			// stops it there.
			if(zoomLevel == MAX_ZOOM) {
				return;
			}

			zoomLevel = Math.min(MAX_ZOOM, zoomLevel + ZOOM_STEP);
			updateZoomLabel();
			history.submit(() -> new ViewAction(this));
		});
		zoomInButton.getStyleClass().add("right-pill");

		HBox zoomContainer = new HBox(zoomOutButton, zoomInButton);
		Label titleLabel = new Label();
		titleLabel.setFont(new Font(16));
		titleLabel.setText(title);
		// The two spacers with priority ALWAYS share the free width, which keeps the title centred
		// between the zoom controls and any buttons appended later.
		toolBar = new ToolBar(
				zoomContainer,
				zoomLabel,
				new Separator(Orientation.VERTICAL),
				LayoutHelper.hSpacer(Priority.ALWAYS),
				titleLabel,
				LayoutHelper.hSpacer(Priority.ALWAYS)
		);

		updateZoomLabel();

		root.setTop(toolBar);
	}

	public final Node getView() {
		return root;
	}

	public final void recordAction(VoidCallback action) {
		history.run(action);
	}

	/**
	 * The button is appended at the far end of the toolbar and starts disabled. The caller enables
	 * it through the returned disable property, and each click invokes the callback.
	 */
	public final BooleanProperty addExportButton(VoidCallback call) {
		final Button exportButton = Controls.glyphButton(FontAwesome.Glyph.SAVE, Messages.get("imageviewer.export.tooltip"), event -> call.call());
		exportButton.setDisable(true);
		exportButton.setId("save_rendered_page_button");

		toolBar.getItems().add(exportButton);

		return exportButton.disableProperty();
	}

	public final void setImage(final Image image) {
		this.image = image;
		history.submit(() -> new ViewAction(this));
	}

	/**
	 * Clears the image field so that a node replacing the image does not leave a stale image
	 * behind.
	 */
	public final void setContent(Node node) {
		image = null;
		root.setCenter(node);
	}

	private void updateZoomLabel() {
		zoomLabel.setText(Messages.format("imageviewer.zoom", zoomLevel));
	}

	private void wrapImageView(ImageView imageView) {
		StackPane imageWrapper = new StackPane(imageView);
		imageWrapper.setMaxHeight(imageView.getFitHeight());
		imageWrapper.setMaxWidth(imageView.getFitWidth());
		imageWrapper.setEffect(new DropShadow());

		// Any pixel format other than BYTE_RGB, such as one with alpha, counts as possibly
		// transparent and gets a solid background. A missing image or pixel reader gets no
		// background.
		boolean transparency = false;
		Image content = imageView.getImage();
		if(content == null) {
		}
		else {
			PixelReader pixelReader = content.getPixelReader();
			if(pixelReader == null) {
			}
			else {
				transparency = pixelReader.getPixelFormat().getType() != PixelFormat.Type.BYTE_RGB;
			}
		}

		if(transparency) {
			imageWrapper.setBackground(new Background(new BackgroundFill(LabelStyler.backgroundColor(), CornerRadii.EMPTY, Insets.EMPTY)));
		}

		// The outer StackPane fills the viewport through fitToWidth and fitToHeight, which keeps
		// the size-capped image wrapper centred.
		StackPane wrapper = new StackPane(imageWrapper);
		ScrollPane scrollPane = new ScrollPane(wrapper);
		root.setCenter(scrollPane);

		scrollPane.setFitToWidth(true);
		scrollPane.setFitToHeight(true);
	}



}

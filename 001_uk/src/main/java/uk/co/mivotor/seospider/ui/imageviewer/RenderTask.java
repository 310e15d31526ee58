package uk.co.mivotor.seospider.ui.imageviewer;

import java.util.Objects;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Renders the viewer's current image at its current zoom percentage. The image and zoom are read
 * when the task runs, so a task queued before a later zoom step shows the latest state.
 */
final class RenderTask extends AbstractCancellableTask {

    private final ImageViewer viewer;

    RenderTask(ImageViewer viewer) {
        this.viewer = Objects.requireNonNull(viewer);
    }

    @Override
    public void perform() {
        final Image image = viewer.image;
        // No image means custom content is shown, which a render must not replace.
        if (image == null) {
            return;
        }
        // A zoom of 100 gives a scale of 1.0, and a zoom of 250 gives 2.5.
        final double scale = viewer.zoomPercent / 100.0;
        // The image was read before the hop to the FX thread, so the view is built from that image
        // even if the viewer's image changes in between.
        runOnFxThread(() -> {
            final ImageView imageView = new ImageView(image);
            imageView.setPreserveRatio(true);
            imageView.setSmooth(true);
            // The fit box is scaled on both axes. Preserving the ratio keeps the aspect if the two
            // differ.
            imageView.setFitWidth(image.getWidth() * scale);
            imageView.setFitHeight(image.getHeight() * scale);
            viewer.buildImagePane(imageView);
        });
    }
}

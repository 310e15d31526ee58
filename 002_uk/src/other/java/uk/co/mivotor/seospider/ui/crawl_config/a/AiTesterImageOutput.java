package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

/**
 * Displays AI-generated images in a scrollable area, placeholder is centred text.
 */
final class AiTesterImageOutput implements AiTesterOutput {

	/** The output panel contents, placeholder text and any image, replacing it internally as required */
	private final BorderPane panel = new BorderPane();

	@Override
	public Node getNode() {
		return panel;
	}

	@Override
	public void clear() {
		showText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.tester.image_output"),
			false);
	}

	@Override
	public void showText(String text, boolean output) {
		// Output text is shown plain; placeholder text is centred and styled with the
		// placeholder_text class.
		if (output) {
			panel.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(text));
			return;
		}
		panel.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(text,
			TextAlignment.CENTER, "placeholder_text"));
	}

	@Override
	public void showImage(String base64) {
		// Throws IllegalArgumentException on malformed base64 before any image is built.
		byte[] imageBytes = Base64.getDecoder().decode(base64);
		Image image = new Image(new ByteArrayInputStream(imageBytes));
		//add image as fit to width and scroll
		ImageView imageView = new ImageView(image);
		// Fixed width of 580 with preserved ratio; a taller image scrolls vertically instead of
		// being squashed.
		imageView.setFitWidth(580);
		imageView.setPreserveRatio(true);
		ScrollPane scrollPane = new ScrollPane(imageView);
		panel.setCenter(scrollPane);
	}

	@Override
	public void showMessage(String message) {
		showText(message, false);
	}

	@Override
	public void hide() {
		// nothing to do for image output
	}
}

/*
 * Shows AI tester output in a single BorderPane, replacing its centre with text, a styled
 * placeholder or a decoded image.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.helpers.nodes.TextNodeFactory;

final class TesterOutputView implements AiResponseView
{
	private final BorderPane container;

	TesterOutputView()
	{
		this.container = new BorderPane();
	}

	@Override
	public final Node getNode()
	{
		return container;
	}

	@Override
	public final void showDefault()
	{
		showPlaceholder(Messages.get("configuration.ai.tester.image_output"));
	}

	@Override
	public final void showText(String text, boolean escape)
	{
		// true gives a plain text node; false gives centred text styled as "placeholder_text".
		if (escape)
		{
			container.setCenter(TextNodeFactory.create(text));
		}
		else
		{
			container.setCenter(TextNodeFactory.create(text, TextAlignment.CENTER, "placeholder_text"));
		}
	}

	@Override
	public final void showImage(String image)
	{
		// The string must be Base64; invalid input makes the decoder throw
		// IllegalArgumentException.
		var data = Base64.getDecoder().decode(image);
		var newImage = new Image(new ByteArrayInputStream(data));

		// scrollable container
		var imageView = new ImageView(newImage);
		// Scaled to 580 pixels wide with its ratio kept, so a tall image scrolls.
		imageView.setFitWidth(580);
		imageView.setPreserveRatio(true);

		var scrollPane = new ScrollPane(imageView);

		container.setCenter(scrollPane);
	}

	@Override
	public final void showPlaceholder(String text)
	{
		showText(text, false);
	}

	@Override
	public final void clear()
	{
		// no op
	}
}

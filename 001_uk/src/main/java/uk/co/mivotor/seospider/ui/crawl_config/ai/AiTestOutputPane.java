/*
 * Shows the result of an AI test run by swapping the centre of a BorderPane: a spinner or centred
 * placeholder text through setFlag, or a decoded image through setTitle.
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
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

final class AiTestOutputPane implements ConfigPanel {
  private final BorderPane root = new BorderPane();

  @Override
  public final Node getNode() {
    return root;
  }

  @Override
  public final void reset() {
    setFlag(Messages.translate("configuration.ai.tester.image_output"), false);
  }

  @Override
  public final void setFlag(final String content, final boolean isImage) {
    // When isImage is true, the content becomes the caption of a spinner, not an image. reset and
    // setHint both come here with false, so they show text.
    if (isImage) {
      root.setCenter(Placeholders.createSpinner(content));
    } else {
      TextAlignment alignment = TextAlignment.CENTER;
      root.setCenter(Placeholders.createTextBox(content, alignment, "placeholder_text"));
    }
  }

  @Override
  public final void setTitle(final String base64) {
    // The argument is Base64 image data, and the basic decoder throws IllegalArgumentException on
    // malformed input. The image is fitted to 580 pixels wide with its ratio kept, inside a scroll
    // pane so that tall images can be scrolled.
    byte[] imageData = Base64.getDecoder().decode(base64);
    Image image = new Image(new ByteArrayInputStream(imageData));

    ImageView imageView;
    (imageView = new ImageView(image)).setFitWidth(580);
    imageView.setPreserveRatio(true);

    ScrollPane scrollPane = new ScrollPane(imageView);
    root.setCenter(scrollPane);
  }

  @Override
  public final void setHint(final String text) {
    setFlag(text, false);
  }

  @Override
  public final void refresh() {
    
  }
}

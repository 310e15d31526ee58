package uk.co.mivotor.utils.oauth;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.util.Duration;

import javax.annotation.Nullable;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/**
 * Puts a read-only text field with a copy button into a progress dialog.
 */
public final class CopyableInfoDialog {

  /**
   * Shows {@code text} in a "copyable" form, placed into the dialog after a one second delay.
   *
   * @param text
   *     text to copy
   * @param description
   *     optional, short description for the copyable information
   * @param infoLabel
   *     label shown above the copyable text
   * @param dialog
   *     progress dialog where the info is fed in
   */
  public static void show(String text, @Nullable String description, String infoLabel, ProgressDialog dialog) {
    // The description flow, if any, comes first, then the label, then the text row.
    VBox content = new VBox(10.0);

    if (description != null) {
      TextFlow descFlow = TextFlows.newTextFlow(description);
      content.getChildren().add(descFlow);
    }

    Label label = new Label(infoLabel);
    label.setWrapText(true);
    content.getChildren().add(label);

    // The field is read-only but still allows the text to be selected.
    TextField textField = new TextField(text);
    textField.setEditable(false);

    Button copyButton = new ButtonBuilder()
        .graphic(FontAwesome.Glyph.COPY)
        .eventHandler(() -> ClipboardUtils.copyToClipboard(text))
        .build();

    HBox row = new HBox(10.0, textField, copyButton);
    HBox.setHgrow(textField, Priority.ALWAYS);
    content.getChildren().add(row);

    Timeline timeline = new Timeline();
    // The content is swapped into the dialog after one second. The Timeline runs the handler on
    // the JavaFX thread.
    timeline.getKeyFrames().add(new KeyFrame(Duration.seconds(1.0), e -> dialog.setCustomContent(content)));
    timeline.play();
  }

}

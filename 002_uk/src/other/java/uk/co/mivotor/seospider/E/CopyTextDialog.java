/*
 * Builds a JavaFX content pane: an optional paragraph, a translated status message, then a
 * read-only text field beside a copy button. After a one-second Timeline delay it hands the pane
 * to the given ProgressDialog. Nothing here opens a window; the callback decides what to do with
 * the content.
 */
package uk.co.mivotor.seospider.E;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

import javax.annotation.Nullable;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/**
 * A dialog containing a (hopefully short) amount of text to be copied to the clipboard
 */
public final class CopyTextDialog {

    public static void show(String text, @Nullable String paragraph, ProgressDialog callback) {
        VBox content = new VBox(10.0);

        // A null paragraph is left out, so the label becomes the first child.
        if (paragraph != null) {
            var p = TextFlows.newTextFlow(paragraph);

            content.getChildren().add(p);
        }

        var p = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.user_account.status.open_manually"));
        p.setWrapText(true);

        content.getChildren().add(p);

        var copyText = new TextField(text);
        // The copy button copies the text argument captured in its lambda, not whatever the field
        // currently shows.
        copyText.setEditable(false);

        var copyButton = new ButtonBuilder()
                .id1986286646(FontAwesome.Glyph.COPY)
                .id1986286646(() -> ClipboardUtils.copyToClipboard(text))
                .id();

        var hBox = new HBox(10.0, copyText, copyButton);

        // The text field takes all spare width in the row, while the button keeps its own size.
        HBox.setHgrow(copyText, Priority.ALWAYS);

        content.getChildren().add(hBox);

        // Hand the content to the callback after a one second delay
        Timeline timeline = new Timeline();

        // play() returns at once, so show() returns before the callback runs; the handler fires on
        // the JavaFX thread when the single key frame ends.
        var endHappened = new KeyFrame(Duration.seconds(1), onFinished -> callback.id1986286646(content));

        timeline.getKeyFrames().add(endHappened);
        timeline.play();
    }
}

/*
 * Builds a panel that lets the user open an authorization URL by hand. It holds optional info
 * text, a prompt, a read-only field with the URL and a button that copies it. The panel replaces
 * the progress dialog's content one second after show is called.
 */
package uk.co.mivotor.seospider.oauth;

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

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.utils.ClipboardUtils;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.layout.text.TextFlowFactory;

public final class ManualUrlPopup
{
    public static void show(String url, @Nullable String info, ProgressDialog progressDialog)
    {
        VBox vbox = new VBox(10);
        if (info != null)
        {
            TextFlow infoTextFlow = TextFlowFactory.create(info);
            vbox.getChildren().add(infoTextFlow);
        }

        Label openManually = new Label(Messages.translate("configuration.apis.user_account.status.open_manually"));
        openManually.setWrapText(true);
        vbox.getChildren().add(openManually);

        TextField urlField = new TextField(url);
        // Read-only, so the URL can be selected and copied but not altered.
        urlField.setEditable(false);

        Button copyButton = new ButtonBuilder()
                .graphic(Glyph.COPY)
                .eventHandler((VoidCallback) () -> ClipboardUtils.copyToClipboard(url))
                .build();
        HBox buttonBox = new HBox(10, urlField, copyButton);
        // The field takes all spare width, so the copy button keeps its natural size at the end of
        // the row.
        HBox.setHgrow(urlField, Priority.ALWAYS);
        vbox.getChildren().add(buttonBox);

        // show the content after a one second delay
        Timeline delayTimeline = new Timeline();
        // The KeyFrame handler runs on the JavaFX application thread when the timeline reaches one
        // second and swaps the panel into the dialog.
        delayTimeline.getKeyFrames().add(
                new KeyFrame(Duration.seconds(1), timelineFinished -> progressDialog.setCustomContent(vbox))
        );
        delayTimeline.play();
    }
}

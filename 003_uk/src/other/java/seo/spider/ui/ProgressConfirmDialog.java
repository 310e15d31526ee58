/*
 * Shows a modal OK/Cancel confirm dialog that wraps a progress panel's view, then reports the
 * user's choice to a Lifecycle. The constructor builds the dialog once. handleResult then blocks
 * until the dialog closes and calls start or stop.
 */
package seo.spider.ui;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fx.controls.dialogs.AlertBuilder;
import uk.co.mivotor.utils.fx.controls.dialogs.ResultDialog;
import uk.co.mivotor.utils.fx.controls.dialogs.content.Content;
import uk.co.mivotor.utils.fx.controls.dialogs.content.ContentKind;

public final class ProgressConfirmDialog {

    /**
     * Receives the dialog's outcome; handleResult calls at most one of its methods per showing.
     */
    private final Lifecycle listener;

    private final ResultDialog dialog;

    public ProgressConfirmDialog(
            final SitemapProgressPanel
                    feedbackPaneCreator,
            final String content,
            final Window window,
            final Lifecycle listener) {

        this.listener = listener;

        final Node feedbackContent = feedbackPaneCreator.getView();

        final Node vbox = Content.build(
                ContentKind.CONFIRM, content, feedbackContent);
        dialog = new AlertBuilder(window,
                Messages.translate("dialog.upload.title"), vbox)
                .withId("progress_dialog")
                .withButtons(new ButtonType[]{ButtonType.OK, ButtonType.CANCEL})
                .withButtonEnabled(btn -> {
                    final BooleanExpression doneBinding =
                            feedbackPaneCreator.isComplete();
                    // OK stays disabled until the panel's completion binding becomes true, while
                    // Cancel gets a constant true property so it is always enabled.
                    return btn == ButtonType.OK
                            ? doneBinding
                            : new SimpleBooleanProperty(true);
                })
                .withSize(330, 230)
                .build();
    }

    public final void handleResult() {
        final Optional<ButtonType> buttonPressed = dialog.showAndWait();

        // An empty result calls neither start nor stop.
        if (buttonPressed.isPresent()) {
            if (buttonPressed.get() == ButtonType.OK) {
                listener.start();
            } else {
                listener.stop();
            }
        }
    }
}

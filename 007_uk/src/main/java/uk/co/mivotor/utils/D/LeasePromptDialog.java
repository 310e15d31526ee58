package uk.co.mivotor.utils.D;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.UrlOpener;

/**
 * {@link AbstractLeaseNotifier} that prompts the user with a Yes/No dialog.
 *
 * <p>The dialog is shown on the JavaFX application thread.  If the user confirms the
 * prompt, {@link UrlOpener#id1162298492(String)} is called with the given URL.
 */
public final class LeasePromptDialog extends AbstractLeaseNotifier {

    @SuppressWarnings("FieldCanBeLocal")
    private final Window owner;

    /**
     * Creates a new instance owned by (i.e. parented to) the given {@link Window}.
     *
     * @param owner the parent window
     */
    public LeasePromptDialog(final Window owner) {
        this.owner = owner;
    }


    @Override
    protected final void showPrompt(
        final String title, final String message,
        final String leaseUrl
    ) {
        // May be called from any thread. The dialog is queued onto the JavaFX thread and this
        // returns at once, without waiting for the user.
        Platform.runLater(() -> prompt(
            title, message,
            leaseUrl
        ));
    }

    private void prompt(final String title, final String message, final String leaseUrl) {
        final boolean userWantsToOpenBillingPage;
        // Only an explicit YES opens the URL. NO, closing the dialog or an empty result all count
        // as declining.
        userWantsToOpenBillingPage = uk.co.mivotor.utils.W.d.b.ConfirmDialogs.confirm(
            owner, title, message,
            ButtonType.YES, ButtonType.NO
        ).filter(ButtonType.YES::equals).isPresent();
        if (userWantsToOpenBillingPage) {
            UrlOpener.openUrl(leaseUrl);
        }
    }

}

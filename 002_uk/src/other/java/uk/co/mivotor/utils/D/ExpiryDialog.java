/*
 * Shows the licence-expiry prompt as a yes/no dialog owned by the given window and opens the
 * output message with BrowserLauncher when the user picks yes. The dialog is queued on an
 * executor, so showDialog returns without waiting for the answer.
 */
package uk.co.mivotor.utils.D;

import uk.co.mivotor.utils.licencing.AbstractLicenceStartUpChecker;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

/**
 * Shows the expiry message as a yes/no dialog over the owner window and, on yes, passes the output message on.
 */
public final class ExpiryDialog extends AbstractLicenceStartUpChecker {

    private final Window owner;

    public ExpiryDialog(final Window owner) {
        this.owner = owner;
    }

    @Override
    protected final void showDialog(final String header,
                                    final String message,
                                    final String outMsg) {
        uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.execute(() -> {
            // The filter keeps only YES, so NO or an empty result leaves the Optional empty and
            // nothing is opened.
            final Optional<ButtonType> option = uk.co.mivotor.utils.V.c.b.id185793919
                    .id1986286646(owner, header, message, ButtonType.YES, ButtonType.NO)
                    .filter(ButtonType.YES::equals);
            if (option.isPresent()) {
                uk.co.mivotor.utils.utils.BrowserLauncher.openUrl(outMsg);
            }
        });
    }
}

package uk.co.mivotor.utils.f.b.b;

import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Background task that runs a request for the given source while a cancellable progress dialog is
 * shown, and hands the result to a consumer when done.
 *
 */
final class CertificateDiscoveryTask extends uk.co.mivotor.utils.utils.AbstractCancellableTask {

    // ---------------------------------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------------------------------


    /**
     * Constructor.
     *
     * @param owner          owner whose settings are passed on to the request.
     * @param window         parent window of the progress dialog.
     * @param source         the request source.
     * @param title          passed on to the request.
     * @param message        passed on to the request.
     * @param resultConsumer receives the result once the task is done.
     */
    CertificateDiscoveryTask(
            final CertificateLicencePane owner,
            final Window window,
            final uk.co.mivotor.utils.D.a.LicenceTransport source,
            final String title,
            final String message,
            final Consumer<uk.co.mivotor.utils.D.a.LicenceResult> resultConsumer
    ) {
        this.owner = owner;
        this.source = source;
        this.title = title;
        this.message = message;
        this.resultConsumer = resultConsumer;

        // The dialog title is resolved once here and reused as the progress message.
        final String dialogTitle = uk.co.mivotor.utils.x.Messages.getString(
                uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("0DsOwrrvrwQlUru9tn/tezmWLmp5oUicyl5mOiB1COlP6BFYBgqzfiVLJUCfHCBhVy/u")
        );

        this.dialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(
                window,
                dialogTitle,
                uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE
        );

        this.dialog.show(new Progress(dialogTitle));
        // The dialog's cancel action is routed to this task's own method.
        this.dialog.setCancellable((Cancellable) this::cancel);
    }

    // ---------------------------------------------------------------------------------------------
    // Task
    // ---------------------------------------------------------------------------------------------


    /**
     * Runs the request for the source, then closes the dialog and passes the result on.
     */
    @Override
    public final void perform() {
        // Blocking call on the worker thread. Title, message and the owner's settings are passed
        // through unchanged.
        final uk.co.mivotor.utils.D.a.LicenceResult idVerificationResult =
                uk.co.mivotor.utils.D.a.LicenceClient.create(source)
                        .getLease(
                                title,
                                message,
                                owner.owner.getAppInfo().getProductName(),
                                owner.owner.getAppInfo().getVersion(),
                                owner.owner.getRevision()
                        );

        // Close the dialog and deliver the result.
        runOnFxThread(() -> {
            dialog.close();
            resultConsumer.accept(idVerificationResult);
        });

    }

    private final CertificateLicencePane owner;
    private final uk.co.mivotor.utils.D.a.LicenceTransport source;
    private final uk.co.mivotor.utils.W.d.i.ProgressDialog dialog;
    private final Consumer<uk.co.mivotor.utils.D.a.LicenceResult> resultConsumer;
    private final String title;
    private final String message;
}

package uk.co.mivotor.utils.certificates;

import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.lease.http.LeaseResult;
import uk.co.mivotor.utils.lease.http.LeaseService;
import uk.co.mivotor.utils.lease.http.LeaseTransport;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Task that requests a licence lease.
 * <p>
 * Shows a cancellable progress dialog while the lease is requested and invokes the
 * supplied callback with the result once complete.
 */
final class CertificateSaveTask extends AbstractCancellableTask {

    /** API used to request the lease. */
    private final LeaseTransport store;
    /** Dialog displaying progress to the user. */
    private final ProgressDialog progressDialog;
    /** Callback invoked with the lease result. */
    private final Consumer<LeaseResult> onSuccess;


    /** Name sent with the lease request. */
    private final String storeName;
    /** Password sent with the lease request. */
    private final String storePassword;
    /** Reference to the owning activation panel. */
    private LicenceActivationPane panel;

    /**
     * Create a new certificate save task.
     *
     * @param panel the activation panel owning this task.
     * @param window window used to display progress dialogs.
     * @param store API used to request the lease.
     * @param name name sent with the lease request.
     * @param password password sent with the lease request.
     * @param onSuccess callback executed once the lease has been retrieved.
     */
    CertificateSaveTask(LicenceActivationPane panel, Window window, LeaseTransport store,
                        String name, String password, Consumer<LeaseResult> onSuccess) {
        // The panel supplies credentials and the product code when execute() runs, not now, so
        // changes made after construction are picked up.
        this.panel = panel;
        this.store = store;
        this.storeName = name;
        this.storePassword = password;
        this.onSuccess = onSuccess;
        // The dialog is created and shown inside the constructor, so building this task already
        // puts the progress dialog on screen.
        var message = UiStrings.translate(AesGcmCipher.decrypt("0DsOwrrvrwQlUru9tn/tezmWLmp5oUicyl5mOiB1COlP6BFYBgqzfiVLJUCfHCBhVy/u"));
        progressDialog = new ProgressDialog(window, message, ProgressDialogOption.CANCELLABLE);
        progressDialog.show(new Progress(message));
        // Cancelling calls cancel on this task; the result callback still fires only if execute()
        // reaches runOnFxThread.
        progressDialog.setCancellable(this::cancel);
    }

    @Override
    public final void perform() {
        // This call blocks off the FX thread; its result goes to the callback unchecked, so
        // onSuccess must accept whatever getLease returns.
        var certificate = LeaseService.create(store).getLease(
                storeName,
                storePassword,
                panel.appInfo.getAppInfo().getProductName(),
                panel.appInfo.getAppInfo().getVersion(),
                panel.appInfo.getRevision()
        );
        // The dialog is closed before the callback runs, so the callback may open its own dialogs
        // without this one overlapping.
        runOnFxThread(() -> {
            progressDialog.close();
            onSuccess.accept(certificate);
        });
    }
}

package uk.co.mivotor.utils.certificates;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.utils.CancellableExecutor;
import uk.co.mivotor.utils.utils.Progress;

/** Encapsulates a single HTTP certificate chain fetch request. */
public final class CertificateRequest {

    /** Target URL for the certificate chain fetch. */
    final String url;
    /** Callback invoked with the discovered certificates once ready. */
    final Consumer<List<X509Certificate>> onResult;
    /** Worker used to execute the fetch task. */
    private final CancellableExecutor executor = new CancellableExecutor("CertificateRequester");
    /** Progress dialog displayed while fetching. */
    final ProgressDialog dialog;

    /**
     * The dialog is created here but is only shown by start().
     */
    public CertificateRequest(Window window, String url, Consumer<List<X509Certificate>> onResult) {
        this.url = url;
        this.onResult = onResult;
        this.dialog = new ProgressDialog(
                window,
                UiStrings.translate("configuration.trusted_certs.discovery.http.request.placeholder")
        );
    }

    /** Submit the fetch task and show the progress dialog. */
    public final void start() {
        // The task is submitted before the dialog is shown, so a fast fetch may call close()
        // before show(); order matters if this changes.
        executor.execute(() -> new CertificateFetchTask(this));
        dialog.show(new Progress(UiStrings.translate("configuration.trusted_certs.discovery.http.request.placeholder")));
    }
}

/*
 * Fetches a certificate chain from a URL in the background while a progress dialog is shown, then
 * hands the chain to a callback. request() gives the executor a lambda that builds a DiscoveryTask
 * around this requester, and then shows the dialog. That task reads url, callback and dialog
 * directly through their package-private fields. It closes the dialog and passes the fetched list
 * on.
 */
package uk.co.mivotor.utils.f.b.b;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.CancellableExecutor;

final class CertificateRequester {

    //----------------------------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------------------------

    CertificateRequester(final Window parent, final String url, final Consumer<List<X509Certificate>> callback) {
        this.url = url;
        this.callback = callback;
        this.dialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(parent,
                uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.discovery.http.request.placeholder"));
    }

    //----------------------------------------------------------------------------------------------------
    // Interface
    //----------------------------------------------------------------------------------------------------

    final void request() {
        executor.execute(() -> new DiscoveryTask(this));

        dialog.show(
                new Progress(
                        uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.discovery.http.request.placeholder")
                )
        );
    }

    //----------------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------------

    final String url;

    final Consumer<List<X509Certificate>> callback;

    private final CancellableExecutor executor = new CancellableExecutor("CertificateRequester");

    /**
     * DiscoveryTask.finish closes this dialog on the FX thread before the callback runs, so it is
     * created in the constructor, ahead of any request() call.
     */
    final uk.co.mivotor.utils.W.d.i.ProgressDialog dialog;

}

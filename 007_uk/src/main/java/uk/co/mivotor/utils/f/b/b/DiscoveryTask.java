/*
 * Worker task for CertificateRequester that fetches the chain for the requester's URL off the FX
 * thread. Back on the FX thread, it closes the requester's dialog and passes the list to its
 * callback.
 */
package uk.co.mivotor.utils.f.b.b;

import java.security.cert.X509Certificate;
import java.util.List;

final class DiscoveryTask extends uk.co.mivotor.utils.utils.AbstractCancellableTask {

    //----------------------------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------------------------

    DiscoveryTask(final CertificateRequester requester) {
        this.requester = requester;
    }

    //----------------------------------------------------------------------------------------------------
    // perform
    //----------------------------------------------------------------------------------------------------

    @Override
    public final void perform() {
        final List<X509Certificate> result = uk.co.mivotor.utils.e.CertificateFetcher
                .fetchChain(requester.url);
        // The dialog and the callback touch JavaFX state, so finishing is posted to the FX thread
        // instead of being run on the worker.
        runOnFxThread(() -> finish(result));
    }

    //----------------------------------------------------------------------------------------------------
    // Implementation
    //----------------------------------------------------------------------------------------------------

    private void finish(final List<X509Certificate> result) {
        // The dialog is closed before the callback runs, so the callback never runs while the
        // progress dialog is still open.
        requester.dialog.close();
        requester.callback.accept(result);
    }

    //----------------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------------

    private CertificateRequester requester;
}

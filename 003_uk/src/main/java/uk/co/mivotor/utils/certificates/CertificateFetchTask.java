package uk.co.mivotor.utils.certificates;

import uk.co.mivotor.utils.certs.CertificateChainFetcher;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/** Task that fetches a certificate chain from a URL off the FX thread. */
final class CertificateFetchTask extends AbstractCancellableTask {

    /** Original request being executed. */
    private CertificateRequest requester;

    /**
     * Keeps the request so the result can reach its callback and close its dialog.
     */
    CertificateFetchTask(CertificateRequest requester) {
        this.requester = requester;
    }

    @Override
    public final void perform() {
        var certificates = CertificateChainFetcher.fetchCertificateChain(requester.url);
        // The fetch runs off the FX thread; closing the dialog and handing over the result must
        // happen back on it, dialog first.
        runOnFxThread(() -> {
            requester.dialog.close();
            requester.onResult.accept(certificates);
        });
    }
}

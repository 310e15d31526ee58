/*
 * Wraps another download listener and hands every event on to it unchanged. Before forwarding any
 * finishing event (complete, error or cancel), it first clears the owner's flag, so the delegate's
 * handler already sees that flag as false.
 */
package uk.co.mivotor.utils.b;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * DownloadListener implementation that clears the id185793919 flag
 * on the owning id499292051 before passing finishing events on to the delegate.
 */
final class ResettingDownloadListener implements DownloadListener {
    private DownloadListener delegate;
    private id499292051 owner;

    ResettingDownloadListener(final id499292051 pOwner, final DownloadListener pDelegate) {
        this.owner = pOwner;
        this.delegate = pDelegate;
    }

    @Override
    public final void onProgress(final id1442529552 progress) {
        delegate.onProgress(progress);
    }

    @Override
    public final void onComplete() {
        // The flag is cleared before forwarding, here and in onError and onCancel. Progress events
        // never touch it.
        owner.id185793919 = false;
        delegate.onComplete();
    }

    @Override
    public final void onError(final String message) {
        owner.id185793919 = false;
        delegate.onError(message);
    }

    @Override
    public final void onCancel() {
        owner.id185793919 = false;
        delegate.onCancel();
    }
}

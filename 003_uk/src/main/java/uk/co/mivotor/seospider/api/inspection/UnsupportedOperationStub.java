package uk.co.mivotor.seospider.api.inspection;

import uk.co.mivotor.seospider.api.StatusListener;

/**
 * A listener that rejects every callback. Use it only where a listener is required but none of its
 * methods is expected to be called.
 */
final class UnsupportedOperationStub implements StatusListener {

    @Override
    public final void onStart() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onError() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onMessage(String message) {
        throw new UnsupportedOperationException();
    }

}

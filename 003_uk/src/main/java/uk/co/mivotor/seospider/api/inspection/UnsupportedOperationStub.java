/*
 * An ApiSwitch whose every switching method throws UnsupportedOperationException, ignoring any
 * message passed in, so no call on it can change state or return normally.
 */
package uk.co.mivotor.seospider.api.inspection;

import uk.co.mivotor.seospider.api.ApiSwitch;

final class UnsupportedOperationStub implements ApiSwitch {

    @Override
    public final void enable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void disable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void disableWithMessage(String message) {
        throw new UnsupportedOperationException();
    }

}

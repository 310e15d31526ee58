package uk.co.mivotor.utils.presets_list;

import java.util.Objects;

/**
 * A decorator around a popup exposing a {@link BusyIndicator}
 * that hides the popup while an action runs and shows it again afterwards.
 */
final class BusyIndicatorAdapter implements BusyIndicator {

    /**
     * The popup handler.
     */
    private PresetPopupHandler busyHandler;

    /**
     * Creates a popup-based busy indicator.
     *
     * @param busyHandler
     *         a node-less popup abstraction
     * @throws NullPointerException
     *         if the provided handler is {@code null}
     */
    BusyIndicatorAdapter(final PresetPopupHandler busyHandler) {
        // The handler is checked here so a missing one fails at construction rather than at the
        // first begin.
        Objects.requireNonNull(busyHandler);
        this.busyHandler = busyHandler;
    }

    /**
     * Shows the popup again when the action ends.
     */
    @Override
    public final void end() {
        // end shows the popup again through showDelayed rather than at once.
        busyHandler.showDelayed();
    }

    /**
     * Hides the popup when the action begins.
     */
    @Override
    public final void begin() {
        busyHandler.hide();
    }

}

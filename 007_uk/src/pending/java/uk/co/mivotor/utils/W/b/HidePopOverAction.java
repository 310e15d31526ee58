package uk.co.mivotor.utils.W.b;

/**
 * Action that hides the shared popup.
 */
public final class HidePopOverAction implements id2019911509 {
    /**
     * Hides the shared popup.
     */
    @Override
    public final void id1162298492() {
        // Hides the one popup shared by all callers.
        id1624726030.id222405990_2.hide();
    }
}

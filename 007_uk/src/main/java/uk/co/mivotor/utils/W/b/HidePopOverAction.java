package uk.co.mivotor.utils.W.b;

/**
 * Action that hides the shared popup.
 */
public final class HidePopOverAction implements SplashNotification {
    /**
     * Hides the shared popup.
     */
    @Override
    public final void handle() {
        // Hides the one popup shared by all callers.
        SplashPreloader.stage.hide();
    }
}

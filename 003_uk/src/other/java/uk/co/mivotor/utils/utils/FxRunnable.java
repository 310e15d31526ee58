/*
 * A Runnable whose run posts the callback to the JavaFX application thread via Platform.runLater,
 * returning before the callback executes.
 */
package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

import uk.co.mivotor.utils.functions.VoidCallback;

final class FxRunnable implements Runnable
{
    private final VoidCallback callback;

    FxRunnable(final VoidCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        Platform.runLater(callback::call);
    }
}

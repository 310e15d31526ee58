package uk.co.mivotor.utils.ui.javafx;

import com.sun.javafx.application.PlatformImpl;

public final class JavaFXUtils {

    private static boolean toolkitInitialised = false;

    private JavaFXUtils() {
    }

    /**
     * Initialises the JavaFX toolkit.
     * This may only be called once and should be called before trying to use any classes
     * from javafx.scene.*
     * @throws IllegalStateException if it is called more than once
     */
    public static void initToolkit() throws UnsupportedOperationException {
        // The flag is not synchronized, so concurrent first calls could both pass this check.
        if (toolkitInitialised) {
            throw new IllegalStateException("JavaFX toolkit already initialised.");
        }

        toolkitInitialised = true;

        // Starts the toolkit without any Application subclass; the empty runnable is all that
        // startup requires.
        PlatformImpl.startup(() -> {
            // Nothing to run once the toolkit has started.
        });

    }

}

package uk.co.mivotor.utils.W.b;

import java.util.function.Consumer;

import javafx.application.Preloader.PreloaderNotification;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Hands start-up progress and status text to the splash preloader, wrapped as the
 * {@link SplashNotification}s that {@link SplashPreloader} handles.
 */
public final class PreloaderReporter {

    private final Consumer<PreloaderNotification> notifier;

    public PreloaderReporter(final Consumer<PreloaderNotification> notifier) {
        this.notifier = notifier;
    }

    /**
     * Moves the splash progress bar and shows the progress message.
     */
    public final void report(final Progress progress) {
        // Each call sends a new notification. The progress is handed on as given.
        notifier.accept(new TaskProgressUpdater(progress));
    }

    /**
     * Shows the text in the splash status label.
     */
    public final void report(final String text) {
        // One notification per call; the preloader shows the latest text.
        notifier.accept(new LabelTextSetter(text));
    }
}

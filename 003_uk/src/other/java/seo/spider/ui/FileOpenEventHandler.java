/*
 * Wraps a glass Application.EventHandler so that file-open requests go to a file consumer, while
 * every other overridden lifecycle callback is forwarded unchanged to the wrapped delegate. An
 * open request is accepted only when the first URL's extension exactly matches one of the
 * configured extensions. A request that does not match is dropped and never reaches the delegate.
 */
package seo.spider.ui;

import com.sun.glass.ui.Application;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;

final class FileOpenEventHandler extends Application.EventHandler {
    /**
     * Receives all callbacks except open-files, including the theme change, whose boolean result
     * is returned as is.
     */
    private final Application.EventHandler delegate;
    private final List<String> extensions;
    /**
     * Called at most once per open request, with a File built directly from the first URL string.
     */
    private final Consumer<File> fileConsumer;

    public FileOpenEventHandler(
            final Application.EventHandler delegate,
            final List<String> extensions,
            final Consumer<File> fileConsumer
    ) {
        this.delegate = delegate;
        this.extensions = extensions;
        this.fileConsumer = fileConsumer;
    }

    @Override
    public final void handleOpenFilesAction(Application app, long timeStamp, String[] urls) {
        // The lambda defers building the URL list string to the logger.
        FileOpenHandler.LOG.debug(() -> "handleOpenFilesAction() " + Arrays.asList(urls));

        // Only urls[0] is examined; with several files the rest are ignored, and an empty array
        // does nothing.
        if (urls.length > 0) {
            var path = urls[0];
            for (String extension : extensions) {
                // getExtension returns the text after the last dot, without the dot
                // ("a/report.csv" gives "csv"). The equals test is case-sensitive, so "CSV" does
                // not match "csv".
                if (FilenameUtils.getExtension(path).equals(extension)) {
                    fileConsumer.accept(new File(path));
                    // Stops after the first match, so duplicate extensions in the list cannot call
                    // the consumer twice.
                    break;
                }
            }
        }
    }

    @Override
    public final void handleWillFinishLaunchingAction(Application app, long timeStamp) {
        delegate.handleWillFinishLaunchingAction(app, timeStamp);
    }

    @Override
    public final void handleDidFinishLaunchingAction(Application app, long timeStamp) {
        delegate.handleDidFinishLaunchingAction(app, timeStamp);
    }

    @Override
    public final void handleWillBecomeActiveAction(Application app, long timeStamp) {
        delegate.handleWillBecomeActiveAction(app, timeStamp);
    }

    @Override
    public final void handleDidBecomeActiveAction(Application app, long timeStamp) {
        delegate.handleDidBecomeActiveAction(app, timeStamp);
    }

    @Override
    public final void handleWillResignActiveAction(Application app, long timeStamp) {
        delegate.handleWillResignActiveAction(app, timeStamp);
    }

    @Override
    public final void handleDidResignActiveAction(Application app, long timeStamp) {
        delegate.handleDidResignActiveAction(app, timeStamp);
    }

    @Override
    public final void handleDidReceiveMemoryWarning(Application app, long timeStamp) {
        delegate.handleDidReceiveMemoryWarning(app, timeStamp);
    }

    @Override
    public final void handleWillHideAction(Application app, long timeStamp) {
        delegate.handleWillHideAction(app, timeStamp);
    }

    @Override
    public final void handleDidHideAction(Application app, long timeStamp) {
        delegate.handleDidHideAction(app, timeStamp);
    }

    @Override
    public final void handleWillUnhideAction(Application app, long timeStamp) {
        delegate.handleWillUnhideAction(app, timeStamp);
    }

    @Override
    public final void handleDidUnhideAction(Application app, long timeStamp) {
        delegate.handleDidUnhideAction(app, timeStamp);
    }

    @Override
    public final void handleQuitAction(Application app, long timeStamp) {
        delegate.handleQuitAction(app, timeStamp);
    }

    @Override
    public final boolean handleThemeChanged(String notification) {
        return delegate.handleThemeChanged(notification);
    }
}

package uk.co.mivotor.ui.crawls;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import seo.spider.ui.MainWindowController;

/**
 * A listener for the owner stage being hidden.
 * When triggered it removes itself from the owner stage and tells the dialog that it has been closed.
 */
final class WindowCloseListener implements ChangeListener<Boolean> {
    private MainWindowController dialog;
    private CrawlListController owner;

    WindowCloseListener(CrawlListController owner, MainWindowController dialog) {
        this.dialog = dialog;
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public void changed(ObservableValue ob, Boolean o, Boolean n) {
        // Only a change to not-showing counts; a change to showing is ignored.
        if (n) {
            return;
        }
        // The listener is removed before the dialog is told, so a later hide cannot report the
        // close a second time.
        owner.window.showingProperty().removeListener(this);
        dialog.resetLayout();
    }
}

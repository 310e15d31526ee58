/*
 * Turns report visitor callbacks from export tasks into the app's completion signals.
 * visit(Cancellable) remembers the file a task saves to. A String result passes that file to the
 * onFileSaved callback and then releases the waiter. Cancel reasons and failure messages go to
 * setStatus, which makes the waiting caller throw.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.util.Objects;
import java.util.function.Consumer;

import seo.spider.reports.ReportVisitor;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.utils.Cancellable;

public class FileExportHandler implements ReportVisitor {

    private final SpiderContext app;
    private File lastFile;
    /**
     * Starts as a no-op, so visit(String) can call it without a null check.
     */
    private Consumer<File> onFileSaved;

    public FileExportHandler(CrawlApp app) {
        this.app = app;
        this.onFileSaved = (file) -> {
        };
        this.lastFile = null;
    }

    public final void setOnFileSaved(Consumer<File> onFileSaved) {
        this.onFileSaved = onFileSaved;
    }

    @Override
    public final void visit(Cancellable task) {
        Object checked;
        if ((checked = Objects.requireNonNull(task)) instanceof ResultSupplier) {
            SaveLocation saveLocation;
            // When the save location has a history, the file recorded is the one from the history
            // entry that peek returns, not the current location's file.
            if ((saveLocation = ((ResultSupplier)checked).get()).hasHistory()) {
                SaveLocation previous = saveLocation.getHistory().peek();
                assert previous != null;

                this.lastFile = previous.getFile();
            } else {
                this.lastFile = saveLocation.getFile();
            }
        }

    }

    @Override
    public final void visit(CancelReason reason) {
        this.app.setStatus(reason.getMessage());
    }

    /**
     * Progress updates are ignored; only results, cancels, failures and finish signal the app.
     */
    @Override
    public final void visit(TaskUpdate update) {
    }

    @Override
    public final void visit(String result) {
        // The callback runs only if a file was recorded, but hideWindow is called in both cases so
        // the waiter is always released.
        if (this.lastFile != null) {
            this.onFileSaved.accept(this.lastFile);
        }

        this.app.hideWindow();
    }

    @Override
    public final void finish() {
        this.app.hideWindow();
    }

    @Override
    public final void visit(FailureMessage failure) {
        this.app.setStatus(failure.message());
    }
}

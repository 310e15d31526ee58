/*
 * Provides the two prompts that id406866189 asks for as JavaFX dialogs owned by the given window.
 * One offers two choices about insufficient space and returns whatever that dialog returns. The
 * other asks a yes or no question about an invalid directory.
 */
package seo.spider.ui;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class DiskPathErrorDialog extends id406866189 {

    private final Window window;

    public DiskPathErrorDialog(final seo.spider.config.a.id142006137 diskUtil,
                               final Path baseDir,
                               final uk.co.mivotor.utils.O.id142006137 managers,
                               final Window window) {
        super(diskUtil, baseDir, managers);
        this.window = window;
    }

    @Override
    protected final boolean id1986286646(final String message) {
        // The last two strings are the labels for the two choices, and the returned boolean is
        // passed through unchanged.
        return new uk.co.mivotor.utils.l.id1986286646(window).id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.insufficientspace.title"),
                message,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.insufficientspace.switchandexit"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.insufficientspace.exit"));
    }

    @Override
    protected final boolean id142006137(final String dir) {
        // Starts as TRUE, so the method returns true when YES is picked and also when no button
        // result is present; only NO gives false. The AtomicReference lets the lambda write the
        // result.
        final AtomicReference<Boolean> result = new AtomicReference<>(Boolean.TRUE);
        uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> uk.co.mivotor.utils.V.c.b.id247932021.id1986286646(window,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.invaliddirectory.title"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.invaliddirectory.default.message", dir),
                ButtonType.NO, ButtonType.YES)
                .ifPresent(type -> {
                    if (type == ButtonType.NO) {
                        result.set(Boolean.FALSE);
                    }
                }));
        // Reads whatever the lambda has stored by the time INSTANCE.id1986286646 returns.
        return result.get();
    }
}

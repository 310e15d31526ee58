/*
 * Setup action that shows a blocking invalid-directory alert, owned by the given window, with the
 * database-creation failure text placed inside the directory message.
 */
package uk.co.mivotor.seospider.startup;

import javafx.stage.Window;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;

public final class DbCreateFailTask extends SpiderResultsBaseTask {
    private final Window owner;

    public DbCreateFailTask(final Window owner, final SpiderContext context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void runSetup() {
        AlertDialogs2.showAndWait(owner,
                Messages.translate("dialog.disk.invaliddirectory.title"),
                Messages.translate("dialog.disk.invaliddirectory.message",
                        Messages.translate("startup.error.db_create_fail")));
    }
}

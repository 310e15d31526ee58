package uk.co.mivotor.utils.V.c.b;

import uk.co.mivotor.seospider.ui.tablecolumn.bulk.ListTableView;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import javafx.stage.Window;

/**
 * Shows a non-blocking success dialog; the builder is private, so callers cannot customise it.
 */
public final class SuccessDialog {

    private static ListTableView builder(final Window window, final String title, final String message) {
        return ListTableView.create(BasicAlertType.SUCCESS, window, title, message);
    }

    public static void show(final Window window, final String title, final String message) {
        builder(window, title, message)
                .show();
    }
}

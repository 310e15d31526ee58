/*
 * Creates a context-menu item that exports an exportable through an exporter and shows the result
 * in the view. On click it logs the export and asks the exporter for a report keyed by the
 * exportable's id142006137 value. If id406866189 holds, it opens the report at once on the JavaFX
 * thread. Otherwise it builds a wait dialog and attaches an id247932021 listener to report.id(),
 * giving it the exporter, exportable, dialog, view and title.
 */
package uk.co.mivotor.ui.b.a;

import javafx.application.Platform;
import javafx.stage.Window;

import seo.spider.ui.id346525037;
import seo.spider.ui.id42875753;
import seo.spider.ui.id572566409;
import seo.spider.ui.id695894389;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.c.h.id406866189;
import uk.co.mivotor.utils.V.j.b.id896187477;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.w.id142006137;

final public class ExportMenuItem extends id896187477 {

    public ExportMenuItem(final id346525037 exportable, final id572566409 exporter, final id42875753 view, final Window owner) {
        super(
                exportable.id1986286646(),
                actionEvent -> {
                    id234677204.id142006137("Export " + exportable.id142006137());

                    final id695894389 report = exporter.id1986286646(exportable.id142006137());
                    final String title = exportable.id1986286646();

                    // if report is immediately available, just open it
                    if (report.id406866189()) {
                        // runLater defers opening to the JavaFX application thread; the one title
                        // value fills three of the view's arguments.
                        Platform.runLater(() -> view.id1986286646(report.id142006137(), title, title, title, report.id1986286646()));
                        // Returning here means no wait dialog or listener is created for a report
                        // that is already available.
                        return;
                    }

                    // if report not immediately available, wait for it
                    final id406866189 waitDialog = new id406866189(owner, id142006137.id1986286646("dialog.please_wait"));
                    waitDialog.id142006137(new id1442529552(
                            id1986286646.id1986286646("dialog.export.retrieving", exportable.id1986286646())
                    ));

                    // The dialog is handed to the listener along with the title; nothing in this
                    // method closes it.
                    report.id().addListener(
                            new id247932021(exporter, exportable, waitDialog, view, title)
                    );
                }
        );
    }

}

/*
 * Exports a details tab's results through the export location chooser, either at once or after the
 * view's data becomes available.
 */
package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;
import javafx.stage.Window;

import seo.spider.ui.DataSource;
import seo.spider.ui.DetailsTab;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.ViewOption;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

public final class ExportMenuItem extends ContextMenuItem{

    public ExportMenuItem(DetailsTab tab,
                          DataSource dataSource,
                          ExportLocationChooser exporter,
                          Window window) {
        super(
                tab.getTitle(),
                ae -> {
                    Logger2.info("Export " + tab.getKey());
                    ViewOption view = dataSource.getView(tab.getKey());
                    String name = tab.getTitle();
                    // An enabled view has its results ready, so the export runs later on the FX
                    // thread, with the tab title as every name argument. Otherwise a please-wait
                    // dialog is shown, and a RunOnceChangeListener on the enabled property takes
                    // over when that property changes.
                    if (view.isEnabled()) {
                        Platform.runLater(() -> exporter.exportTo(view.getResults(), name, name, name, view.getKey()));
                    } else {
                        ProgressDialog progress = new ProgressDialog(window, CommonMessages.get("dialog.please_wait"));
                        progress.show(new Progress(Messages.get("dialog.export.retrieving", tab.getTitle())));
                        view.getEnabledProperty().addListener(new RunOnceChangeListener(dataSource, tab, progress, exporter, name));
                    }
                }
        );
    }
}

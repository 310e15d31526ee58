package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;
import javafx.stage.Window;

import seo.spider.ui.DetailsPanel;
import seo.spider.ui.DetailsTab2;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.Progress;

/**
 * A context menu action to export data items
 */
final class ExportAction extends ContextMenuItem {

    /**
     * Construct the action
     *
     * @param log Analytics tracker
     * @param types export type
     * @param dp details panel
     * @param export export provider
     * @param window owner window for the progress dialog
     */
    ExportAction(AnalyticsTracker log, DetailsTab2 types, DetailsPanel dp, SerpExportState export, Window window) {
        // The menu label is the localized name, while analytics and the tab lookup below use the
        // dev name so they stay independent of the UI language.
        super(types.getLocalizedName(), actionEvent -> {
            log.track("Export (%s)".formatted(types.getDevName()));
            TabSpec result = dp.getExportTab(types.getDevName());
            String title = types.getLocalizedName();
            if (result.isEnabled()) {
                Platform.runLater(() -> {
                    // The same localized name serves as dialog title, file name and sheet label;
                    // the export runs on the FX thread after the click handler returns.
                    export.exportNamedView(result.getResults(), title, title, title, result.getModel());
                });
            } else {
                // Results are not ready yet: show a progress dialog and export once they are enabled.
                final ProgressDialog wD = new ProgressDialog(window, UiStrings.translate("dialog.please_wait"));
                wD.show(new Progress(Messages.translate(
                        "dialog.export.retrieving", types.getLocalizedName())));
                // The listener takes over from here: it receives the dialog so it can close it and
                // run the export once the tab becomes enabled.
                result.enabledProperty().addListener(new DevNameListener(dp, types, wD, export, title));
            }
        });
    }
}

package seo.spider.ui;

import java.util.Arrays;

import javafx.application.Platform;

/**
 * A class capable of initiating a user customized report download.
 *
 */
public final class ReportExporter {

    /**
     * Initiates a report export.
     *
     * @param options The export options
     * @param callback The callback to notify after the export completes
     */
    public static void export(seo.spider.ui.menu.MainMenuBar options, MainWindowController callback) {
        // The download is registered for both file types, and the completion callback is posted to
        // the FX thread with an empty follow-up action.
        id2025925783.id1986286646(Arrays.asList(SpiderFileType.DB.id1986286646(), SpiderFileType.NORMAL.id1986286646()), file -> {
            Platform.runLater(() -> callback.id1986286646(file, () -> { }));
        });

        uk.co.mivotor.utils.V.h.id.id1986286646(
                options.id1986286646(),
                options.id234677204(),
                options.id142006137().id142006137(),
                callback::id617849390
        );
    }

}

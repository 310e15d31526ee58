/*
 * A drop pane for URL data files. It passes translated drag-and-drop and demo texts to
 * ProjectDropPane and names the bundled demo CSV resource. Dropped files are opened through the
 * context, and an empty drop shows a warning instead.
 */
package uk.co.mivotor.ui.javafx;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UrlDataDropZone extends ProjectDropPane
{
    private static final Logger LOG = LogManager.getLogger(UrlDataDropZone.class);
    private static final uk.co.mivotor.utils.F.a.UserInteraction DND_NAME =
        new uk.co.mivotor.utils.F.a.UserInteraction("URL Data File DnD");

    public UrlDataDropZone(final String tabId,
                           final Node dropNode,
                           final MainWindow icState,
                           final uk.co.mivotor.ui.javafx.u.ProjectContext pcState,
                           final Consumer<uk.co.mivotor.utils.W.i.ThemeListener> onProjectChanged) {
        super(dropNode,
            icState,
            pcState,
            tabId,
            onProjectChanged,
            uk.co.mivotor.ui.a.Translations.translate("table.placeholder.urldata.draganddrop"),
            uk.co.mivotor.ui.a.Translations.translate("table.placeholder.urldata.draganddrop.detail"),
            uk.co.mivotor.ui.a.Translations.translate("table.placeholder.urldata.importdemo"));
    }

    @Override
    protected final String getDemoResourceName() {
        // A classpath-style resource path, used when the user picks the demo import.
        return "demo/demo_url_data.csv";
    }

    @Override
    protected final void importFiles(final List<File> files) {
        // An empty list gets a warning dialog offering only OK, and the user's choice is then
        // logged. Nothing is opened.
        if (files.isEmpty()) {
            LOG.warn("Showing dialog to user: No files to import");

            final uk.co.mivotor.analyser.project.fileimporter.DialogButton option =
                uk.co.mivotor.ui.javafx.h.ChoiceDialog.choose(
                    context.getStage(),
                    uk.co.mivotor.utils.W.d.b.DialogType.WARNING,
                    uk.co.mivotor.ui.a.Translations.translate("dialog.urldatatab.importerror.title"),
                    "No files found to import",
                    List.of(uk.co.mivotor.analyser.project.fileimporter.DialogButton.OK));

            DND_NAME.logAction(() -> "Import files - %s".formatted(option));
        } else {
            // Only the first file is opened. Dropping three files opens files.get(0) and leaves
            // the other two untouched.
            context.openFile(files.get(0));
        }
    }
}

/*
 * Shows the export save dialog for a project and records where the user saved. The filter comes
 * from the project's last export format and the initial name from the stored save directory. After
 * a location is chosen, the listener is notified, the directory and last path are stored, and the
 * project config is saved.
 */
package uk.co.mivotor.a;

import java.util.Optional;

import javafx.stage.Window;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.user_agent.SaveDirectorySettings;
import uk.co.mivotor.analyser.workspace.UiConfig;
import uk.co.mivotor.utils.bg.filedialog.SaveLocationChooser;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.savelocation.SaveTargets;
import uk.co.mivotor.utils.utils.AppDirs;

public final class ExportAction {

    private final Project project;
    private final Window window;

    public ExportAction(Project project, Window window) {
        this.project = project;
        this.window = window;
    }

    public final void export(String path, ExportListener exportListener) {
        final String lastFormat = project.getConfig().getFrontEndConfig().getExportConfig().getLastFormat();
        // When the stored extension maps to no FileType, CSV becomes the filter.
        final FileType format = FileType.fromExtension(lastFormat).orElse(FileType.CSV);

        // A fresh UiConfig is used only to read and store the save directory setting.
        final UiConfig workspace = new UiConfig();
        final SaveDirectorySettings saveDirSettings = new SaveDirectorySettings(workspace);

        final SaveLocationChooser exporter = SaveLocationChooser.create(
                SaveTargets.create(AppDirs.getInstance().getProductDir()), SaveLocationType.FILE, path, FileType.getAll())
                .setFilter(format).setInitialName(saveDirSettings.getName()).build();

        // When the dialog returns no location, nothing is reported or stored.
        final Optional<SaveLocation> exportResult = exporter.show(window, false);
        if (exportResult.isPresent()) {
            final SaveLocation success = exportResult.get();
            // The listener runs before any settings change and receives the chooser's confirmed
            // flag as its open argument.
            exportListener.onExported(success, exporter.isConfirmed());
            final String newSaveDir = success.getFile().getParent();
            // An empty directory leaves the stored one unchanged.
            if (!newSaveDir.isEmpty()) {
                saveDirSettings.setName(newSaveDir);
            }
            project.getConfig().getFrontEndConfig().getExportConfig().setLastPath(success.getFile().getPath());
            // Persists the last-path change made just above; without this call it would only live
            // in memory.
            project.saveConfig();
        }
    }

}

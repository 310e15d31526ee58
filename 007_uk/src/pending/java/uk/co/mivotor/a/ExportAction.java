package uk.co.mivotor.a;

import java.util.Optional;

import javafx.stage.Window;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.user_agent.UserAgentSettings;
import uk.co.mivotor.analyser.workspace.Workspace;
import uk.co.mivotor.utils.M.ExportResult;
import uk.co.mivotor.utils.M.ExportSettings;
import uk.co.mivotor.utils.M.ExportTarget;
import uk.co.mivotor.utils.o.ExportFormat;
import uk.co.mivotor.utils.o.ExportPath;
import uk.co.mivotor.utils.W.d.d.Exporter;

public final class ExportAction {

    private final Project project;
    private final Window window;

    public ExportAction(Project project, Window window) {
        this.project = project;
        this.window = window;
    }

    public final void export(String path, ExportListener exportListener) {
        final String lastFormat = project.getSettings().getExportSettings().getLastFormat();
        // An unknown or missing last extension falls back to CSV.
        final ExportFormat format = ExportFormat.fromExtension(lastFormat).orElse(ExportFormat.CSV);

        // A fresh Workspace is used only to read and store the user agent setting.
        final Workspace workspace = new Workspace();
        final UserAgentSettings userAgentSettings = new UserAgentSettings(workspace);

        final Exporter exporter = Exporter.builder(
                ExportSettings.current(), ExportTarget.FILE, ExportPath.of(path), ExportFormat.defaultOptions())
                .format(format).userAgent(userAgentSettings.getUserAgent()).build();

        // An empty result means nothing was exported, so no listener call, settings change or save
        // happens.
        final Optional<ExportResult> exportResult = exporter.run(window, false);
        if (exportResult.isPresent()) {
            final ExportResult success = exportResult.get();
            exportListener.onExported(success, exporter.shouldOpen());
            final String newUserAgent = success.getUserAgent();
            // An empty user agent leaves the stored one unchanged.
            if (!newUserAgent.isEmpty()) {
                userAgentSettings.setUserAgent(newUserAgent);
            }
            // The last path is stored and the project is saved only after the listener has run.
            project.getSettings().getExportSettings().setLastPath(success.getOutput().getPath());
            project.save();
        }
    }

}

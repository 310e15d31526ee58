package uk.co.mivotor.seospider.cli;

import java.util.Optional;

import javafx.stage.Window;

import seo.spider.config.AuthConfig;
import seo.spider.config.AuthConfigStore;
import seo.spider.ui.filter.FileFilters;
import seo.spider.ui.DefaultConfigManager;
import seo.spider.ui.FileDialogState;
import uk.co.mivotor.utils.ui.FileChooserSupport;
import uk.co.mivotor.utils.ui.dialogs.file.ExportRequest;
import uk.co.mivotor.utils.ui.dialogs.file.ExportRequests;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Reads and writes AuthConfig through file dialogs, using an AuthConfigStore rooted at defaultDir.
 */
public final class AuthConfigLoader extends DefaultConfigManager<AuthConfig>
{
    public AuthConfigLoader(final java.nio.file.Path defaultDir, final Window window)
    {
        super(window, new AuthConfigStore(defaultDir));
    }

    /**
     * The method name aside, this opens a save dialog and writes the config to the chosen file.
     */
    public final void loadAuthConfig(final AuthConfig conf, final FileDialogState fileDialogState)
    {
        final ExportRequest dialog = ExportRequests.create();
        // Only the save dialog gets a title. The open dialog keeps its default.
        dialog.setTitle("SEOSpiderAuthConfig");
        FileChooserSupport.configure(dialog, fileDialogState.getFilters());
        // The auth config filter is added after the filters taken from the dialog state.
        dialog.getFilters().add(FileFilters.authConfigFiles());

        dialog.showSave(window)
            .ifPresent(file -> {
                // The last directory is only remembered after a file has been chosen; a cancelled
                // dialog changes nothing.
                saveConfig(file, conf);
                // Runs after saveConfig, so if saveConfig throws, the directory is not recorded.
                fileDialogState.setLastDirectory(file.getParent());
            });
    }

    public final void saveAuthConfig(final AuthConfig conf, final FileDialogState fileDialogState,
                               final VoidCallback callback)
    {
        // The method name aside, this opens an open dialog and loads the config from the chosen
        // file.
        final ExportRequest dialog = ExportRequests.create();
        FileChooserSupport.configure(dialog, fileDialogState.getFilters());
        dialog.getFilters().add(FileFilters.authConfigFiles());

        // showOpen returns a File, unlike showSave, which returns an Optional.
        final java.io.File seSaveFile = dialog.showOpen(window);
        // showOpen returns null on cancel, which is wrapped here so that nothing happens.
        Optional.ofNullable(seSaveFile)
            .ifPresent(file -> {
                if(this.loadConfig(file, conf))
                {
                    // The callback runs only when loading succeeds, but the directory is
                    // remembered even when it fails.
                    callback.call();
                }
                fileDialogState.setLastDirectory(file.getParent());
            });
    }
}

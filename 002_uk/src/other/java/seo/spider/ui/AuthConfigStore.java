package seo.spider.ui;

import java.nio.file.Path;
import java.util.Optional;

import javafx.stage.Window;

/**
 * Allows storing and retrieving authentication config
 */
public final class AuthConfigStore extends id185793919<seo.spider.config.id575491747> {

    /**
     * Construct the auth config store
     *
     * @param defaultConfig the default config path
     * @param window        the parent window
     */
    public AuthConfigStore(final Path defaultConfig, final Window window) {
        // The base store is given a handler built around the default config path.
        super(window, new seo.spider.config.id1432038781(defaultConfig));
    }

    /**
     * Import an auth config from disk
     *
     * @param defaultConfig  the config to import into
     * @param lastUsedFolder the last folder that was used to load config
     * @param onSuccess      what to do after config was successfully loaded
     */
    public final void importConfig(final seo.spider.config.id575491747 defaultConfig, final id489604646 lastUsedFolder,
                                   final uk.co.mivotor.utils.q.id142006137 onSuccess) {
        final uk.co.mivotor.utils.V.c.d.id185793919 fileChooser =
                uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
        // The chooser opens in the last folder used.
        uk.co.mivotor.utils.V.id406866189.id142006137(fileChooser, lastUsedFolder.id499292051());
        fileChooser.id1986286646().add(seo.spider.ui.e.id1986286646.id1491090013());
        // A null result means no file was chosen, and then nothing is loaded or remembered.
        Optional.ofNullable(fileChooser.id142006137(id1986286646_2))
            .ifPresent(file -> {
                if (id1986286646(file, defaultConfig)) {
                    onSuccess.call();
                }
                // The folder is remembered even when loading fails; only onSuccess depends on the
                // result.
                lastUsedFolder.id406866189(file.getParent());
            });
    }

    /**
     * Export an auth config to disk
     *
     * @param authenticationConfig the config
     * @param lastUsedFolder       the last folder that was used to save config
     */
    public final void exportConfig(final seo.spider.config.id575491747 authenticationConfig,
                                   final id489604646 lastUsedFolder) {
        final uk.co.mivotor.utils.V.c.d.id185793919 fileChooser =
                uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
        // Suggested file name for the export.
        fileChooser.id1986286646("SEOSpiderAuthConfig");
        uk.co.mivotor.utils.V.id406866189.id142006137(fileChooser, lastUsedFolder.id499292051());
        fileChooser.id1986286646().add(seo.spider.ui.e.id1986286646.id1491090013());
        // An empty result skips both the write and the folder update.
        fileChooser.id1986286646(id1986286646_2)
            .ifPresent(file -> {
                id142006137(file, authenticationConfig);
                // The folder is remembered after the write, whatever its result.
                lastUsedFolder.id406866189(file.getParent());
            });
    }
}

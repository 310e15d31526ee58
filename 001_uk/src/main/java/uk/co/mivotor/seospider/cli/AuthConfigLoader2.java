/*
 * Loads the crawler's authentication settings at startup from the spider context. When the
 * auth-config command-line option is given, its first value names a file that is read through an
 * AuthConfigStore rooted in the product directory. Without the option, the store loads its
 * defaults instead. Read or class-resolution failures while loading the file are rethrown as a
 * StartupException.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AuthConfigStore;
import seo.spider.ui.SpiderContext;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.startup2.StartupException;

public final class AuthConfigLoader2 {
    private static final Logger logger = LogManager.getLogger(AuthConfigLoader2.class);

    private AuthConfigLoader2() {}

    @SneakyThrows
    public static void load(final SpiderContext context) {
        logger.info("Auth Config loading: {}", context.getConfigOverride().getMode());
        Optional<String> authConfigLocation = Optional.empty();
        final var authConfigOption = context.getSpiderConfig()
                .getOptionValues(CliOptions.authConfigOption);
        if (authConfigOption.isPresent()) {
            logger.info("Started with auth-config option");
            // Only the first value of the option is used; any further values are ignored.
            authConfigLocation = Optional.of(authConfigOption.get().getFirst());
        }

        if (authConfigLocation.isPresent()) {
            final var location = authConfigLocation.get();
            // A file given on the command line is used only when the licence is active;
            // otherwise only an error is logged.
            if (context.getUserPrefs().isActive()) {
                try {
                    final var authConfigFile = new File(location);
                    // The file is read through this store into the auth config.
                    final var authStore = new AuthConfigStore(context.getBootstrapConfig().workspace().getProductDir());
                    logger.info("Auth config loading from: {}", authConfigFile.getAbsolutePath());
                    authStore.loadFromFile(authConfigFile, context.getConfigOverride().getExcludeConfig().getAuthConfig());
                } catch (IOException | ClassNotFoundException e) {
                    // Only the localized message of the IOException or ClassNotFoundException is
                    // passed on, so its stack trace does not travel with the StartupException.
                    throw new StartupException("Failed to load auth config: " + e.getLocalizedMessage());
                }
            } else {
				logger.error(AesGcmCipher.decrypt("csIRv8ONaNha2BevLO3HwqocOkVoEI8J3SYyybjENX3DL31ZRd+3w3gycmVZdeK+gemdmsULe+Hp1jbK"));
			}
        } else {
            // Without the option, defaults are loaded whether or not the licence is active.
            final var authConfig = new AuthConfigStore(context.getBootstrapConfig().workspace().getProductDir());
            logger.info("Loading default auth config");
            authConfig.loadDefaults(context.getConfigOverride().getExcludeConfig().getAuthConfig());
        }

        // Also logged after the inactive-licence branch, where nothing was loaded.
        logger.info("Auth Config loaded: {}", context.getConfigOverride().getMode());
    }
}

package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.utils.SystemProperties;
import uk.co.mivotor.utils.utils.SqliteTempDir;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.TempFileSetup;

/**
 * Sets up the application-wide runtime services.
 *
 * <p>Stateless — call {@link #setUp(AppDirs,
 * uk.co.mivotor.utils.T.ProjectProperties)}.
 */
public final class AppSetup {

    /**
     * Initialises the runtime services from the workspace and configuration.
     *
     * @param workspace the resolved application workspace
     * @param config    the application configuration
     */
    public static void setUp(
            final AppDirs workspace,
            final uk.co.mivotor.utils.T.ProjectProperties config) {
        // The steps run in a fixed order; those given the workspace come before those taking no
        // arguments.
        uk.co.mivotor.utils.W.f.FxUtils.setCacheDir(workspace.getProductDir(), config);
        uk.co.mivotor.utils.utils.JnaTempDirectory.configure(workspace);
        SqliteTempDir.configure(workspace);
        TempFileSetup.configure(workspace);
        SystemProperties.applyAntialiasingFix();
        uk.co.mivotor.utils.utils.TikaConfigurator.configure();
        XpathOperatorLimitFix.doFix();
    }

}

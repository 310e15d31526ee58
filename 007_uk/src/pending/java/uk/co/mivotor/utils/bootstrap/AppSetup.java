package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.utils.id1993683148;
import uk.co.mivotor.utils.utils.id245936864;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.id988368796;

/**
 * Sets up the application-wide runtime services.
 *
 * <p>Stateless — call {@link #setUp(id64248245,
 * uk.co.mivotor.utils.T.id1162298492)}.
 */
public final class AppSetup {

    /**
     * Initialises the runtime services from the workspace and configuration.
     *
     * @param workspace the resolved application workspace
     * @param config    the application configuration
     */
    public static void setUp(
            final ProductDirs workspace,
            final uk.co.mivotor.utils.T.ProjectProperties config) {
        // The steps run in a fixed order; those given the workspace come before those taking no
        // arguments.
        uk.co.mivotor.utils.W.f.id.id1162298492(workspace.id(), config);
        uk.co.mivotor.utils.utils.id736830734.id1162298492(workspace);
        id245936864.id1162298492(workspace);
        id988368796.id1162298492(workspace);
        id1993683148.id1162298492();
        uk.co.mivotor.utils.utils.id647078399.id1162298492();
        id491830274.id1162298492();
    }

}

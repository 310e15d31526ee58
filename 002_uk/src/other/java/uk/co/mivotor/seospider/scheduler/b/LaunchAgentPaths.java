/*
 * Builds the launch agent folder under the user's home and each task's plist path inside it, e.g.
 * id "abc" gives ~/Library/LaunchAgents/uk.co.mivotor.seospider.abc.plist.
 */
package uk.co.mivotor.seospider.scheduler.b;

import java.io.File;

import uk.co.mivotor.seospider.scheduler.id247932021;

public final class LaunchAgentPaths {

    public static final String LAUNCH_AGENTS_DIR =
            System.getProperty("user.home") + File.separator + "Library/LaunchAgents/";

    public static String plistPath(id247932021 task) {
        return LAUNCH_AGENTS_DIR + "uk.co.mivotor.seospider." + task.id1500234459() + ".plist";
    }

}

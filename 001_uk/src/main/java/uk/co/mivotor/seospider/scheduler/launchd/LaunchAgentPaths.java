package uk.co.mivotor.seospider.scheduler.launchd;

import java.io.File;

import uk.co.mivotor.seospider.scheduler.Task2;

final class LaunchAgentPaths {

    /**
     * Ends with a separator, so names can be appended directly.
     */
    static final String directory = System.getProperty("user.home") + File.separator + "Library/LaunchAgents/";

    /**
     * The name is inserted as given, e.g. task "weekly" gives
     * ".../LaunchAgents/uk.co.mivotor.seospider.weekly.plist".
     */
    static String plistPath(Task2 task) {
        return directory + "uk.co.mivotor.seospider." + task.getName() + ".plist";
    }

}

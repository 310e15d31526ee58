/*
 * Builds paths inside the current user's macOS LaunchAgents folder, with one plist file per task
 * named after the task.
 */
package uk.co.mivotor.seospider.scheduler.base;

import java.io.File;

import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * Resolve launch agent paths on the system
 *
 */
public final class LaunchAgentPaths {

    final public static String launchAgentsDirectory = (
        System.getProperty("user.home") + File.separator + "Library/LaunchAgents/"
    );

    /**
     * For example, a home of /Users/a and a task named Daily give
     * /Users/a/Library/LaunchAgents/uk.co.mivotor.seospider.Daily.plist.
     */
    public static String plistPath(final Task2 task)
    {
        return launchAgentsDirectory + "uk.co.mivotor.seospider." + task.getName() + ".plist";
    }
}

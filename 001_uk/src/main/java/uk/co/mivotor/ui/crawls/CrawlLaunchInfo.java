/*
 * Records how a crawl was launched from its startup arguments; only the presence of the task-name
 * and headless option keys counts, never their values, so JSON with just the headless key gives
 * (HEADLESS, MANUAL).
 */
package uk.co.mivotor.ui.crawls;

import static uk.co.mivotor.seospider.cli.CliOptions.headlessOption;
import static uk.co.mivotor.seospider.cli.CliOptions.taskNameOption;
import static uk.co.mivotor.seospider.project.StartupArguments.readArgs;

import com.google.gson.JsonObject;

record CrawlLaunchInfo(RunMode mode, LaunchTrigger trigger) {
    static final CrawlLaunchInfo DEFAULT = new CrawlLaunchInfo(RunMode.UNKNOWN, LaunchTrigger.UNKNOWN);

    static CrawlLaunchInfo fromString(String args) {
        // When readArgs yields nothing, DEFAULT is used, with both parts UNKNOWN.
        return readArgs(args).map(CrawlLaunchInfo::fromJson).orElse(DEFAULT);
    }

    static CrawlLaunchInfo fromJson(JsonObject json) {
        var trigger = json.has(taskNameOption.getLongOpt()) ? LaunchTrigger.SCHEDULED : LaunchTrigger.MANUAL;
        var mode = json.has(headlessOption.getLongOpt()) ? RunMode.HEADLESS : RunMode.GUI;

        return new CrawlLaunchInfo(mode, trigger);
    }
}

/*
 * Turns a scheduled task into a JSON object keyed by the long names of command-line options,
 * mirroring the arguments of a scheduled run. All the work happens in the constructor, which reads
 * the task once. getJson returns that same object, so later edits to the task are not reflected.
 * Text options become string properties, switches become true, and multi-value options become
 * arrays. Empty strings and empty lists are skipped, and every output option is written only for
 * headless tasks.
 */
package uk.co.mivotor.seospider.scheduler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.cli.Option;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;

public final class ScheduleJsonBuilder {

  private final Task2 task;
  /**
   * Keys are Option.getLongOpt() values, and Gson replaces an existing member when a key is added
   * twice.
   */
  private final JsonObject json;

  ScheduleJsonBuilder(final Task2 task) {
    this.task = task;
    this.json = new JsonObject();

    // Task is named.
    if (!task.getName().isEmpty()) {
      addProperty(CliOptions.TASK_NAME, task.getName());
    }

    // Project is named.
    if (!task.getProjectName().isEmpty()) {
      addProperty(CliOptions.PROJECT_NAME, task.getProjectName());
    }

    // Built with a seed crawl.
    if (!task.getCrawlSeed().isEmpty()) {
      // The seed goes to exactly one option. A Google Sheet source wins whatever the spider mode;
      // otherwise list mode uses the list source's own option, and any other mode uses the crawl
      // option.
      if (task.getListSource() == ListSource.GOOGLE_SHEET) {
        // Google Sheet sources take the export folder and the seed as two values.
        Option option = ListSource.GOOGLE_SHEET.getCliOption();
        JsonArray values = new JsonArray();
        // The export folder comes before the seed, so a folder "out" and seed "s" give
        // ["out","s"].
        for (String value : new String[] {task.getExportFolder(), task.getCrawlSeed()}) {
          values.add(value);
        }
        json.add(option.getLongOpt(), values);
      } else if (task.getSpiderMode() == SpiderMode.LIST) {
        addProperty(task.getListSource().getCliOption(), task.getCrawlSeed());
      } else {
        addProperty(CliOptions.CRAWL, task.getCrawlSeed());
      }
    }

    // Configured with a chosen config.
    if (!task.getConfig().isEmpty()) {
      addProperty(CliOptions.CONFIG, task.getConfig());
    }

    // Uses an auth config path.
    if (!task.getAuthConfigPath().isEmpty()) {
      addProperty(CliOptions.AUTH_CONFIG, task.getAuthConfigPath());
    }

    // Uses APIs for the scheduled task.
    task.getApiTasks().forEach((api, data) -> {

      // Returning from the lambda only skips this API; the loop continues with the next entry.
      if (!data.isUseApi()) {
        return;
      }

      Option option = api.getOption();
      // An API with no values is written as a bare true flag; values [a, b] become the array
      // ["a","b"].
      List<String> values = api.valuesFor(task);
      if (values.isEmpty()) {
        addFlag(option);
        return;
      }

      JsonArray value = new JsonArray();
      for (String v : values) {
        value.add(v);
      }

      json.add(option.getLongOpt(), value);

    });

    // Is it a headless job?
    if (task.isHeadless()) {
      addFlag(CliOptions.HEADLESS);

      // Output folder.
      if (!task.getDirectory().isEmpty()) {
        addProperty(CliOptions.OUTPUT_FOLDER, task.getDirectory());
      }

      // Output mode.
      addFlag(task.getOutputMode().getCommandLineOption());

      // Should save crawl?
      if (task.isOpenAfterExport()) {
        addFlag(CliOptions.SAVE_CRAWL);
      }

      // Create sitemap.
      if (task.isOverview()) {
        addFlag(CliOptions.CREATE_SITEMAP);
      }

      // Create images sitemap.
      if (task.isSummary()) {
        addFlag(CliOptions.CREATE_IMAGES_SITEMAP);
      }

      // Exports tab data.
      if (!task.getTabExports().isEmpty()) {
        // Tabs are joined by display name with bare commas, so two tabs give "A,B" with no spaces.
        String setCommaSeparated = task.getTabExports().stream().map(TabFilter::toDisplayName).collect(Collectors.joining(","));
        addProperty(CliOptions.EXPORT_TABS, setCommaSeparated);
      }

      // Bulk exports.
      if (!task.getBulkExports().isEmpty()) {
        String setCommaSeparated = task.getBulkExports().stream()
            .map(FlattenedMenuNode::getDevName).collect(Collectors.joining(","));
        addProperty(CliOptions.BULK_EXPORT, setCommaSeparated);
      }

      // Saved reports.
      if (!task.getReports().isEmpty()) {
        String setCommaSeparated = task.getReports().stream()
            .map(FlattenedMenuNode::getDevName).collect(Collectors.joining(","));
        addProperty(CliOptions.SAVE_REPORT, setCommaSeparated);
      }

      // Has an output format to save to.
      boolean exportToGsheets = false;
      if (!task.getOutputFormatName().isEmpty()) {
        addProperty(CliOptions.EXPORT_FORMAT, task.getOutputFormatName());
        exportToGsheets = "gsheet".equalsIgnoreCase(task.getOutputFormatName());
      }

      // Custom summary data being exported?
      if (!task.getCustomOverviewExportColumns().isEmpty()) {
        exportToGsheets = true;
        String setCommaSeparated = task.getCustomOverviewExportColumns()
            .stream()
            .map(LocalizedName::getEnglishName)
            .collect(Collectors.joining(","));
        addProperty(CliOptions.EXPORT_CUSTOM_SUMMARY, setCommaSeparated);
      }

      // Google Drive account for the exports.
      if (exportToGsheets) {
        if (!task.getTitle().isEmpty()) {
          // getTitle supplies the Drive account value; the serializer reads the same value back
          // through setGoogleDriveAccount.
          addProperty(CliOptions.GOOGLE_DRIVE_ACCOUNT, task.getTitle());
        }
      }

      // Email notifications on complete are setup.
      if (!task.getEmailNotificationDestinations().isEmpty()) {
        String commaSeparated = String.join(",", task.getEmailNotificationDestinations());
        addProperty(CliOptions.EMAIL_ON_COMPLETE, commaSeparated);
      }

      // Consolidate to spreadsheets is set.
      if (task.isBackup()) {
        addFlag(CliOptions.CONSOLIDATE_SPREADSHEETS);
      }

    }
  }

  public final JsonObject getJson() {
    return json;
  }

  /**
   * Switch options are stored as JSON true, not as an empty string.
   */
  private void addFlag(Option option) {
    json.addProperty(option.getLongOpt(), true);
  }

  private void addProperty(Option option, String value) {
    json.addProperty(option.getLongOpt(), value);
  }

}

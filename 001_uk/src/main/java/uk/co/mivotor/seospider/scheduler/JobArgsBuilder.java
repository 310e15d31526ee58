/*
 * Turns one Task2 into a JsonObject of command-line arguments keyed by each option's long name,
 * all in the constructor, and getJson hands that object to TaskFileStore. Flags are stored as true
 * and single values as strings, while multi-value options (a Google Sheet source and API providers
 * with parameters) become JSON arrays. Empty strings and empty collections are left out, so a key
 * appears only for settings the task has. Output and export settings are written only for headless
 * tasks; the crawl comparison flag is written in every mode.
 */
package uk.co.mivotor.seospider.scheduler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.cli.Option;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

public final class JobArgsBuilder {

    private final Task2 config;
    /**
     * Built only by the constructor. Gson's add and addProperty replace an earlier value under the
     * same key, so writing one long name twice keeps the later value.
     */
    @Getter
    private final JsonObject json;

    JobArgsBuilder(Task2 config) {
        this.config = config;
        this.json = new JsonObject();

        if (!this.config.getName().isEmpty()) {
            this.addValue(CliOptions.taskNameOption, this.config.getName());
        }

        if (!this.config.getProjectName().isEmpty()) {
            this.addValue(CliOptions.projectNameOption, this.config.getProjectName());
        }

        if (!this.config.getCrawlSeed().isEmpty()) {
            if (this.config.getSpiderMode() == SpiderMode.LIST && this.config.getListSource() == ListSource.GOOGLE_SHEET) {
                // a Google Sheet source is written as an array of two values
                JsonArray array = new JsonArray();
                // Order matters: index 0 is getOutputFileName and index 1 the crawl seed, the
                // order ScheduleUtils.applyArguments reads back with get(0) and get(1).
                for (String s : new String[]{this.config.getOutputFileName(), this.config.getCrawlSeed()}) {
                    array.add(s);
                }
                this.json.add(ListSource.GOOGLE_SHEET.getCliOption().getLongOpt(), array);
            } else {
                // Other list sources write the seed under their own CLI option, while spider mode
                // uses crawlOption.
                if (this.config.getSpiderMode() == SpiderMode.LIST) {
                    this.addValue(this.config.getListSource().getCliOption(), this.config.getCrawlSeed());
                } else {
                    this.addValue(CliOptions.crawlOption, this.config.getCrawlSeed());
                }
            }
        }

        if (!this.config.getConfig2().isEmpty()) {
            this.addValue(CliOptions.configOption, this.config.getConfig2());
        }

        if (!this.config.getAuthConfigPath().isEmpty()) {
            this.addValue(CliOptions.authConfigOption, this.config.getAuthConfigPath());
        }

        // Only providers the task turns on are written. A provider whose getParams is empty
        // becomes a bare flag; one returning, say, two strings becomes a two-element array under
        // its option's long name.
        this.config.getApiTasks().forEach((apiProvider, apiTaskData) -> {
            if (apiTaskData.getUseApi()) {
                Option option = apiProvider.getOption();
                List<String> params;
                if ((params = apiProvider.getParams(this.config)).isEmpty()) {
                    this.addFlag(option);
                } else {
                    JsonArray array = new JsonArray();
                    for (String s : params) {
                        array.add(s);
                    }
                    this.json.add(option.getLongOpt(), array);
                }
            }
        });

        // Everything in this block, including the output mode, is written only for headless tasks;
        // a non-headless task keeps just its name, project, seed, config, API and comparison
        // entries.
        if (this.config.isHeadless()) {
            this.addFlag(CliOptions.headlessOption);

            if (!this.config.getDirectory().isEmpty()) {
                this.addValue(CliOptions.outputFolderOption, this.config.getDirectory());
            }

            if (!this.config.getFileName().isEmpty()) {
                this.addValue(CliOptions.filenamePatternOption, this.config.getFileName());
            }

            // Written in every headless task, as the flag of the output mode's own command-line
            // option.
            this.addFlag(this.config.getOutputMode().getCommandLineOption());

            if (this.config.isOpenCrawl()) {
                this.addFlag(CliOptions.saveCrawlOption);
            }

            if (this.config.isSitemap()) {
                this.addFlag(CliOptions.createSitemapOption);
            }

            if (this.config.isImagesSitemap()) {
                this.addFlag(CliOptions.createImagesSitemapOption);
            }

            if (!this.config.getTabExports().isEmpty()) {
                // Joined with commas and no spaces, so two tabs give their two key strings
                // separated by a single comma.
                String tabs = this.config.getTabExports().stream().map(TabFilter::toKeyString).collect(Collectors.joining(","));
                this.addValue(CliOptions.exportTabsOption, tabs);
            }

            if (!this.config.getBulkExports().isEmpty()) {
                // Bulk exports and reports are written by getEnglishName, joined with commas the
                // same way as tabs.
                String bulkExports = this.config.getBulkExports().stream().map(FlattenedMenuNode::getEnglishName).collect(Collectors.joining(","));
                this.addValue(CliOptions.bulkExportOption, bulkExports);
            }

            if (!this.config.getReports().isEmpty()) {
                String reports = this.config.getReports().stream().map(FlattenedMenuNode::getEnglishName).collect(Collectors.joining(","));
                this.addValue(CliOptions.saveReportOption, reports);
            }

            // The Drive account is written only when the output format is gsheet, matched ignoring
            // case, or any custom summary column is chosen. For example, format GSHEET with no
            // custom columns and a non-empty getReportTitle writes that value under
            // googleDriveAccountOption, while format csv with no custom columns writes nothing for
            // it.
            boolean needsDriveAccount = false;
            if (!this.config.getOutputFormatName().isEmpty()) {
                this.addValue(CliOptions.exportFormatOption, this.config.getOutputFormatName());
                needsDriveAccount = "gsheet".equalsIgnoreCase(this.config.getOutputFormatName());
            }

            if (!this.config.getCustomOverviewExportColumns().isEmpty()) {
                // Custom summary columns turn the Drive account on even when the output format is
                // not gsheet.
                needsDriveAccount = true;
                String customColumns = this.config.getCustomOverviewExportColumns().stream().map(CustomSummaryExportColumn::getEnglishName)
                        .collect(Collectors.joining(","));
                this.addValue(CliOptions.exportCustomSummaryOption, customColumns);
            }

            if (needsDriveAccount && !this.config.getReportTitle().isEmpty()) {
                this.addValue(CliOptions.googleDriveAccountOption, this.config.getReportTitle());
            }

            if (!this.config.getEmailNotificationDestinations().isEmpty()) {
                String destinations = String.join(",", this.config.getEmailNotificationDestinations());
                this.addValue(CliOptions.emailOnCompleteOption, destinations);
            }

            if (!this.config.getEmailAttachments().isEmpty()) {
                // Attachments are kept only if the task also produces that export, in the
                // iteration order of getEmailAttachments. With attachments A and B and exports
                // containing only A, the value is A's slug alone; if none match, the option is
                // left out.
                Set<Attachment> exports = this.config.streamExports().collect(Collectors.toSet());
                String emails = this.config.getEmailAttachments().stream().filter(exports::contains)
                        .map(Attachment::getSlug).collect(Collectors.joining(","));

                if (!emails.isEmpty()) {
                    this.addValue(CliOptions.emailAttachmentsOption, emails);
                }
            }

            if (this.config.isCompress()) {
                this.addFlag(CliOptions.consolidateSpreadsheetsOption);
            }

            if (this.config.isAddHeaders()) {
                this.addFlag(CliOptions.skipEmptyOption);
            }
        }

        // Written outside the headless block, so the comparison flag is kept for non-headless
        // tasks too.
        if (this.config.isAutoDiff()) {
            this.addFlag(CliOptions.projectCrawlComparisonOption);
        }

    }

    /**
     * The task's arguments, keyed by long option, as TaskFileStore writes them.
     */
    JsonObject getJson() {
        return this.json;
    }

    /**
     * Flags are stored as JSON true under the option's long name; values below as JSON strings.
     */
    private void addFlag(Option option) {
        this.json.addProperty(option.getLongOpt(), true);
    }

    private void addValue(Option option, String value) {
        this.json.addProperty(option.getLongOpt(), value);
    }
}

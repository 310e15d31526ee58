/*
 * Reports two independent problems, each checked regardless of the other: a storage mode other
 * than DB, and a missing project-name option. Both messages can appear together.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.StorageMode;
import seo.spider.ui.SpiderContext;
import uk.co.mivotor.seospider.cli.CliOptions;

public final class DatabaseModeValidator implements Validator2 {
    private final SpiderContext ui;

    public DatabaseModeValidator(SpiderContext ui) {
        this.ui = ui;
    }

    @Override
    public List<String> validate(List<String> mistakes) {
        List<String> arguments = new ArrayList<>();

        if (ui.getConfigOverride().getExcludeConfig().getLiveStorageConfig().getStorageMode() != StorageMode.DB) {
            arguments.add("DB storage mode required for --" + CliOptions.projectCrawlComparisonOption.getLongOpt());
        }

        // Only checks that the option has at least one value; the values themselves are not
        // inspected.
        if (ui.getSpiderConfig().getOptionValues(CliOptions.projectNameOption).isEmpty()) {
            arguments.add("Must contain --" + CliOptions.projectNameOption.getLongOpt() + " option");
        }

        return arguments;
    }
}

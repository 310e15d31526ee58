/*
 * Binds the inherited report export checks to the save-report option. Before checking, it drops
 * the single issue groups when the all-issues group is also present.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.export.labels.LabelMapper;
import uk.co.mivotor.utils.fx.tree.TreeNode;
import uk.co.mivotor.seospider.cli.validation.FileNameChecker;

public final class IssueFilterValidator extends ReportExportResolver {

    public IssueFilterValidator(LabelMapper reportLabels,
                                TreeNode allElements,
                                String outputPath,
                                FileNameChecker outputPathValidator) {
        super(reportLabels, allElements, outputPath, outputPathValidator);
    }

    @Override
    final Option getOption() {
        return CliOptions.saveReportOption;
    }

    /**
     * Works on the caller's list in place. For example, Issues:All, Issues:Warning leaves only
     * Issues:All. List.remove drops only the first occurrence of each group, so a repeated group
     * stays.
     */
    @Override
    protected final void preprocess(List<String> items) {
        // "Issues:All" already covers the single issue groups
        if (items.contains("Issues:All")) {
            items.remove("Issues:Issue");
            items.remove("Issues:Warning");
            items.remove("Issues:Opportunity");
        }
    }
}

/*
 * Checks bulk-export names against the file menu tree from the SpiderContext using
 * ExportValidator's per-item checks, and reports problems under the bulk-export option. Before
 * checking, "Issues:All" causes the three single issue kinds to be removed from the caller's list,
 * changing it in place.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.export.labels.NameMapper;

public final class IssuesExportValidator extends ExportValidator {

    public IssuesExportValidator(NameMapper reportCatalog, SpiderContext options) {
        super(reportCatalog, options.getFileMenus(), options);
    }

    @Override
    final Option getOption() {
        return CliOptions.bulkExportOption;
    }

    @Override
    protected final void preprocess(List<String> urls) {
        // List.remove(Object) drops only the first occurrence, so a repeated single issue kind
        // stays. The list must also be mutable.
        if (urls.contains("Issues:All")) {
            // All issues requested, so the single issue types are dropped
            urls.remove("Issues:Issue");
            urls.remove("Issues:Warning");
            urls.remove("Issues:Opportunity");
        }
    }

}

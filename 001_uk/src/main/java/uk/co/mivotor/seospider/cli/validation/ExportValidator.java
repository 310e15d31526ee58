/*
 * Holds the per-item check for export names used by the report and bulk-export validators. An
 * argument is mapped by the NameMapper to a path of menu labels and walked down the given menu
 * tree. The label of the entry it finds, plus the storage type's extension, gives the output file
 * name, which the context's path resolver checks for conflicts. Names flagged as image issues are
 * only logged and accepted.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.menu.MenuEntry;
import seo.spider.ui.menu.ReportMenuBuilder;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.export.labels.NameMapper;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.utils.fx.tree.TreeNode;

/** Checks that the exports exist. */
public abstract class ExportValidator extends OptionValidator {

    private static final Logger LOG = LogManager.getLogger(ExportValidator.class);

    private final NameMapper reportCatalog;
    private final TreeNode<MenuEntry> exportTree;

    ExportValidator(NameMapper reportCatalog, TreeNode<MenuEntry> exportTree, SpiderContext options) {
        super(options);
        this.reportCatalog = reportCatalog;
        this.exportTree = exportTree;
    }

    @Override
    public final String validateItem(String argument) {
        String failure;
        // Flagged names return null, so they never fail validation; only a warning is logged.
        if (reportCatalog.isImageIssue(argument)) {
            LOG.warn("Report: '{}' no longer exists in this version of the SEO Spider", argument);
            failure = null;
        } else {
            TreeNode<MenuEntry> node = this.exportTree;
            List<String> path = reportCatalog.toPath(argument);
            failure = null;
            // Each path element must be a child of the previous node. The first missing one stops
            // the walk with an error that lists every available report.
            for (String item : path) {
                node = node.getChild(item);
                if (node == null) {
                    failure = "Unknown export: '" + argument + "'. Available:\n" + availableReports();
                    break;
                }
            }
            if (failure == null && node != null) {
                Optional<MenuEntry> topItem = node.findValue();
                // A node reached without a value also counts as unknown, and this returns at once
                // with the same message.
                if (topItem.isEmpty()) {
                    return "Unknown export: '" + argument + "'. Available:\n" + availableReports();
                }
                // The file name is the entry's label, a dot, then the storage type's extension. A
                // null result from check means no conflict.
                String filename = topItem.get().getLabel() + "." + options.getStorageType().getExtension();
                failure = options.getPathResolver().check(filename);
            }
        }
        return failure;
    }

    /**
     * The list shown on error is built from the menu items for the current spider mode, using
     * their localized names, sorted and joined one per line.
     */
    private String availableReports() {
        return ReportMenuBuilder.createMenuItems(options.getSpiderConfig().getMode())
                .stream()
                .map(FlattenedMenuNode::getLocalizedName)
                .sorted().collect(Collectors.joining("\n"));
    }
}

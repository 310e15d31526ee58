/*
 * Checks that a report export name and its object value resolve to a known export. The LabelMapper
 * splits the name into ids that walk the menu tree from rootNode, and the found node's label
 * joined with the object value is passed to NameConflictCheck. Names the mapper treats as
 * opportunities only log a warning.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.menu.MenuEntry;
import uk.co.mivotor.seospider.export.labels.LabelMapper;
import uk.co.mivotor.utils.fx.tree.TreeNode;
import uk.co.mivotor.seospider.cli.validation.NameConflictCheck;
import uk.co.mivotor.seospider.cli.validation.OptionValidator;

public abstract class ReportExportResolver extends OptionValidator {

  private static final Logger logger = LogManager.getLogger(ReportExportResolver.class);

  private final LabelMapper exportSource;
  private final TreeNode<MenuEntry> rootNode;
  private final NameConflictCheck reportFactory;

  ReportExportResolver(
      final LabelMapper exportSource,
      final TreeNode<MenuEntry> rootNode,
      final String name,
      final NameConflictCheck reportFactory) {
    super(name);
    this.exportSource = exportSource;
    this.rootNode = rootNode;
    this.reportFactory = reportFactory;
  }

  /**
   * Check for a corresponding tree node and for an Optional.isPresent() of said node,
   * then validates the resulting export value.
   */
  @Override
  public final String checkValue(final String reportExportString, final String objectString) {
    String errorMessage = null;
    // Such names pass: a warning is logged and null is returned.
    if (exportSource.isOpportunity(reportExportString)) {
      logger.warn("Report: '{}' no longer exists in this version of the SEO Spider", reportExportString);
    } else {
      final List<String> ids = exportSource.splitLabel(reportExportString);
      TreeNode<MenuEntry> currentNode = rootNode;
      for (final String id : ids) {
        // Each id selects a child of the previous node; a missing child stops the walk with an
        // unknown-export message.
        currentNode = currentNode.getChild(id);
        if (currentNode == null) {
          errorMessage = "Unknown export: " + reportExportString;
          break;
        }
      }
      // An empty id list leaves currentNode at rootNode, so the root's own value is checked.
      if (errorMessage == null && currentNode != null) {
        final Optional<MenuEntry> labelledAction = currentNode.findValue();
        if (labelledAction.isEmpty()) {
          return "Unknown export: " + reportExportString;
        } else {
          final String title = labelledAction.get().getLabel();
          // For a label "Internal" and object value "All", the checked value is "Internal.All".
          final String exportOptionValue = title + "." + objectString;
          errorMessage = reportFactory.check(exportOptionValue);
        }
      }
    }
    return errorMessage;
  }
}

/*
 * Exports each path argument. AbstractFileCommand collects the path's attachments and then calls
 * processPath, which runs the export with the name mapper and menu tree and then shows the window.
 * So the window is shown once per path, after that path's export.
 */
package uk.co.mivotor.seospider.cli.action;

import seo.spider.ui.menu.MenuEntry;

import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.export.labels.NameMapper;
import uk.co.mivotor.seospider.exports.ExportProcessor;
import uk.co.mivotor.utils.fx.tree.TreeNode;

public final class ExportUrlCommand extends AbstractFileCommand {
    private final NameMapper nameMapper;
    private final TreeNode<MenuEntry> menuTree;

    public ExportUrlCommand(NameMapper nameMapper, SpiderContext context, TreeNode<MenuEntry> menuTree) {
        super(context);
        this.nameMapper = nameMapper;
        this.menuTree = menuTree;
    }

    @Override
    final void processPath(String path) {
        ExportProcessor.runExport(path, nameMapper, menuTree);
        context.showWindow();
    }
}

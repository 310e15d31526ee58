/*
 * Builds right-click menu entries for tables of Requirement rows. With several rows there is only
 * a copy entry that delegates to the column's copy. For a single item it adds an entry that logs
 * the action and opens the requirement's rule group in the browser. That entry appears only when
 * the rule group is non-empty. The rows, selection handler, export supplier and filter callback
 * are not used by either method.
 */
package seo.spider.ui.structureddata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.ui.table.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class RequirementContextMenuFactory implements ContextMenuFactory {

    /**
     * Translated once, when the class loads; the same string serves as the menu label and as the
     * logged user action.
     */
    private static final String OPEN_IN_BROWSER_LABEL = UiStrings.translate("urlcontextmenu.openinbrowser");

    @Override
    public List<ContextMenuItem> buildMenus(final List rows, final Copyable column, final TableSelection cellSelectionHandler, final Supplier export,
                                            final VoidCallback onFilter) {
        // Arrays.asList returns a fixed-size list, so callers cannot add entries to this result.
        return Arrays.asList(new CopyMenuItem(new AnalyticsTracker("Context Menu"), column::copy));
    }

    @Override
    public List<? extends ContextMenuItem> buildMenu(final Object item, final Copyable column, final TableSelection cellSelectionHandler,
                                                     final Supplier export, final VoidCallback onFilter) {
        // The item must be a Requirement or the cast throws. getRuleGroup must not return null,
        // because isEmpty is called on it.
        final Requirement requirement = (Requirement) item;
        final List<ContextMenuItem> items = new ArrayList<>();
        items.add(new CopyMenuItem(new AnalyticsTracker("Context Menu"), column::copy));
        final String ruleGroup = requirement.getRuleGroup();
        if (!ruleGroup.isEmpty()) {
            // This entry comes from the fully qualified uk.co.mivotor.ui.contextmenu package, not
            // from the imported ContextMenuItem type. The rule group string is passed to the
            // browser launcher unchanged.
            items.add(new uk.co.mivotor.ui.contextmenu.ContextMenuItem(OPEN_IN_BROWSER_LABEL, e -> {
                UserEventLogger.logUserAction(OPEN_IN_BROWSER_LABEL);
                BrowserLauncher.open(ruleGroup);
            }));
        }
        return items;
    }
}

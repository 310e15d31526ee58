/*
 * Builds an Export submenu of ExportAction entries, one per tab of the details panel, all sharing
 * tracker, panel, export state and window; both public constructors compute the list and hand it
 * to the private one.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.stream.Collectors;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.DetailsPanel;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.messages.UiStrings;

final class ExportMenu extends ContextMenuItem {

    private ExportMenu(List<ContextMenuItem> items) {
        super(UiStrings.translate("urlcontextmenu.export"), null, items, FontAwesome.Glyph.UPLOAD);
    }

    ExportMenu(AnalyticsTracker tracker, DetailsPanel owner, SerpExportState opener, Window owner2, AbstractLink link) {
        this(buildItems(tracker, owner, opener, owner2, link));
    }

    /**
     * Without a link, entries come from the visible tabs only and no crawl path entry is added.
     */
    ExportMenu(AnalyticsTracker tracker, DetailsPanel owner, SerpExportState opener, Window owner2) {
        this(owner.getVisibleTabs().stream()
            .map(device -> new ExportAction(tracker, device, owner, opener, owner2))
            .collect(Collectors.toList()));
    }

    private static List<ContextMenuItem> buildItems(AnalyticsTracker tracker, DetailsPanel owner, SerpExportState opener, Window owner2, AbstractLink l) {
        // Uses the present tabs rather than the visible ones, then appends the link's crawl path
        // report as the last entry.
        final List<ContextMenuItem> exportActions = owner.getPresentTabs().stream()
            .map(device -> new ExportAction(tracker, device, owner, opener, owner2))
            .collect(Collectors.toList());
        exportActions.add(new CrawlPathReportAction(tracker, l, opener));
        return exportActions;
    }

}

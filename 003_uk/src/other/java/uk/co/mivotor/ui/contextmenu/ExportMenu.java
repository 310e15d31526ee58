/*
 * Builds the "export" submenu in one of two forms. The per-item form lists the view model's custom
 * exports and then adds a crawl path report item for the selected row. The row-less form lists the
 * view model's standard exports. Both constructors funnel into the private constructor, which
 * fixes the label and icon.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.stream.Collectors;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.DetailsViewModel;
import seo.spider.ui.ExportLocationChooser;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.i18n.Messages;

final class ExportMenu extends ContextMenuItem
{
    private ExportMenu(final List<ContextMenuItem> items)
    {
        // The null second argument means the parent entry has no click action of its own and only
        // opens its children.
        super(Messages.get("urlcontextmenu.export"), null, items, FontAwesome.Glyph.UPLOAD);
    }

    /**
     * Used when a specific row was right-clicked, so the crawl path report can target it.
     */
    ExportMenu(final DetailsViewModel viewModel,
               final ExportLocationChooser chooser,
               final Window window,
               final AbstractCacheableData item)
    {
        this(buildItems(viewModel, chooser, window, item));
    }

    /**
     * Used without a row, so no crawl path report is offered; the children come from getExports
     * rather than getCustomExports.
     */
    public ExportMenu(final DetailsViewModel viewModel,
                      final ExportLocationChooser chooser,
                      final Window window)
    {
        this(
            viewModel
                .getExports()
                .stream()
                .map(exportable -> new ExportMenuItem(exportable, viewModel, chooser, window))
                .collect(Collectors.toList())
        );
    }

    private static List<ContextMenuItem> buildItems(final DetailsViewModel viewModel,
                                                    final ExportLocationChooser chooser,
                                                    final Window window,
                                                    final AbstractCacheableData item)
    {
        final List<ContextMenuItem> items;

        items = viewModel
            .getCustomExports()
            .stream()
            .map(exportable -> new ExportMenuItem(exportable, viewModel, chooser, window))
            .collect(Collectors.toList());

        // The crawl path report always comes after the custom exports. Three custom exports give
        // four children, with the report fourth.
        items.add(new CrawlPathReportMenuItem(item, chooser));

        return items;
    }
}

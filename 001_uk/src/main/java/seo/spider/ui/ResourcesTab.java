/*
 * A details tab listing the resources a crawled page embeds: scripts, images, video, audio, fonts
 * and stylesheets. The superclass is given embeddedTypeFilter and getEmbeddedLinks, which keep
 * only those link types and order them. This class supplies the table with its context menu, the
 * From and To columns, the empty-table message and the visibility rule.
 */
package seo.spider.ui;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.scene.text.TextAlignment;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.utils.utils.StateCounter;

public final class ResourcesTab
                extends AbstractDetailsTab2<DetailsTable<Link>>
{
    public ResourcesTab(CrawlSessionResults view, ResultsState crawlState,
                        MainWindowController mainWindowController)
    {
        // embeddedTypeFilter is a static field, so it is already set when this constructor passes
        // it to the superclass.
        super(view, "details.tab.resources", embeddedTypeFilter, ResourcesTab::getEmbeddedLinks,
                Messages.translate("details.resources.placeholder.getting"), crawlState, mainWindowController);
    }

    @Override
    public final boolean isVisibleFor(CrawlEvent event)
    {
        // Shown whenever the event allows the SEO elements tab; the tab has no visibility rule of
        // its own.
        return event.isShowSeoElementsTab();
    }

    @Override
    protected final void showPlaceholder(DetailsTable<Link> table)
    {
        table.showMessage(Messages.translate("details.resources.placeholder.nonefound"),
                TextAlignment.CENTER);
    }

    @Override
    protected final void onLinksLoaded()
    {
        // resourceHelper is static, so this update affects every ResourcesTab instance, not just
        // this one.
        resourceHelper.update();
    }

    @Override
    final DetailsTable<Link> createTable(Function<String, AbstractLink> urlResolver,
                                         MainWindowController mainWindowController, String accessibilityId,
                                         List<DetailsColumn<Link, ?>> columns)
    {
        // detailsModel, inherited from the superclass, is the TabContext that the menu's
        // show-in-browser and show-in-HTML entries receive.
        final DetailsTable<Link> table = new DetailsTable<>(
                new LinkContextMenuFactory(detailsModel, urlResolver, mainWindowController), accessibilityId);
        table.setColumns(columns);
        return table;
    }

    @Override
    final DetailsColumn<Link, ?> createFromColumn()
    {
        // The From column is 500 wide and shows the value produced by the inherited anchor
        // function.
        return DetailsColumn.newColumn(Messages.translate("details.table.column.header.from"), 500,
                getAnchorFunction()).build();
    }

    @Override
    final DetailsColumn<Link, ?> createToColumn()
    {
        // The follow column slot is reused to show the To destination, wrapped.
        return DetailsColumn.newColumn(Messages.translate("details.table.column.header.to"), 500,
                getDestinationFunction()).wrapText().build();
    }

    private static List<Link> getEmbeddedLinks(AbstractLink page)
    {
        // Keeps the links whose type passes embeddedTypeFilter and sorts them by the natural order
        // of LinkType, so a page with a CSS and a JS link lists them in the order those constants
        // are declared; links of the same type keep their page order, since sorting an ordered
        // stream is stable. toList returns an unmodifiable list.
        return page.getLinks().stream()
                .filter(lt -> embeddedTypeFilter.test(lt.getType()))
                .sorted(byIdComparator)
                .toList();
    }

    private static StateCounter resourceHelper = new StateCounter();
    private static final Comparator<Link> byIdComparator = Comparator.comparing(Link::getType);
    /**
     * Exactly six types count as embedded; any other LinkType is left out of this tab.
     */
    private static final Predicate<LinkType> embeddedTypeFilter = type ->
                    type == LinkType.JS
                    || type == LinkType.IMAGE
                    || type == LinkType.VIDEO
                    || type == LinkType.AUDIO
                    || type == LinkType.FONT
                    || type == LinkType.CSS;
}

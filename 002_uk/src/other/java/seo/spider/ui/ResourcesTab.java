/*
 * A details tab that lists a page's script, image, video, audio, font and CSS resources, and shows
 * only when the UI mode shows rendered page info. The superclass receives the link-type predicate
 * and the filter function. filterResources keeps a page's matching resources and orders them by
 * link type. createTable builds a table that reads its rows from a resource data source and uses
 * the given columns.
 */
package seo.spider.ui;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.data.LinkType;

public final class ResourcesTab
    extends DetailsTab<DetailsTable<Resource>>
{
    private static TableHelper tableHelper = new TableHelper();

    /**
     * Sorts by LinkType's own natural ordering, which need not match the order in which
     * RESOURCE_TYPES lists the types.
     */
    private static final Comparator<Resource> BY_LINK_TYPE =
        Comparator.comparing(Resource::getLinkType);

    /**
     * The same predicate goes to the superclass and into filterResources, so editing it changes
     * both places at once.
     */
    private static final Predicate<LinkType> RESOURCE_TYPES = linkType -> linkType == LinkType.JS
        || linkType == LinkType.IMAGE
        || linkType == LinkType.VIDEO
        || linkType == LinkType.AUDIO
        || linkType == LinkType.FONT
        || linkType == LinkType.CSS;

    public ResourcesTab(final CrawlResults results, final TabContext tabContext,
        final ViewOptions viewOptions)
    {
        super(results, "details.tab.resources",
            RESOURCE_TYPES,
            ResourcesTab::filterResources, Messages.get("details.resources.placeholder.getting"),
            tabContext, viewOptions);
    }

    @Override
    public boolean isTabVisible(final UIModeConfig uiModeConfig)
    {
        return uiModeConfig.isShowRenderedPageInfo();
    }

    @Override
    protected void showEmptyMessage(final DetailsTable<Resource> detailsTable)
    {
        detailsTable.showPlaceholder(Messages.get("details.resources.placeholder.nonefound"),
            TextAlignment.CENTER);
    }

    @Override
    protected void onClear()
    {
        // tableHelper is static, so this reset clears state shared by every ResourcesTab instance,
        // not only this one.
        tableHelper.reset();
    }

    @Override
    DetailsTable<Resource> createTable(final Function<String, PageData> pageLookup,
        final ViewOptions viewOptions, final String title,
        final List<DetailsColumn<Resource, ?>> columns)
    {
        final DetailsTable<Resource> table =
            new DetailsTable<>(new ResourceDataSource(results, pageLookup, viewOptions), title);
        table.setColumns(columns);
        return table;
    }

    @Override
    DetailsColumn<Resource, ?> fromColumn()
    {
        return DetailsColumn.create(
            Messages.get("details.table.column.header.from"), 500, fromValue()).build();
    }

    @Override
    DetailsColumn<Resource, ?> toColumn()
    {
        // The To column is sortable but the From column is not.
        return DetailsColumn.create(
            Messages.get("details.table.column.header.to"), 500, toValue()).sortable()
            .build();
    }

    private static List<Resource> filterResources(final PageData pageData)
    {
        // The stream is ordered, so the sort is stable: resources of the same link type keep the
        // order they had in getResources().
        return pageData.getResources().stream()
            .filter(resource -> RESOURCE_TYPES.test(resource.getLinkType()))
            .sorted(BY_LINK_TYPE)
            .collect(Collectors.toList());
    }
}

/*
 * Base for details tabs whose rows are Link values shown in a DetailsTable. The superclass gets an
 * always-true predicate instead of one from the caller. A subclass only supplies its aggregate
 * views through createAggregates. createTable calls that method once on the new table and adds
 * each result. buildFilterPane then wraps the table in an AggregatePane with a footer label, the
 * exportDetails loader, a diff-mode sorting dropdown, and the filter panels.
 */
package seo.spider.ui;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.scene.Node;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.aggregate.AggregatePane;
import uk.co.mivotor.seospider.ui.aggregate.AggregateTab;
import uk.co.mivotor.seospider.ui.aggregate.DetailsTable;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.utils.progress.Predicates;

public abstract class DetailsTab extends AbstractDetailsTab2<DetailsTable<Link>>
{

	protected DetailsTab(CrawlSessionResults details, String title, Function<AbstractLink, List<Link>> linkProvider, String id, ResultsState state, MainWindowController context)
	{
		super(details, title, Predicates.alwaysTrue(), linkProvider, id, state, context);
	}

	/**
	 * Creates the detail table columns for this tab.
	 *
	 * @param table the table containing the context of this column
	 *
	 * @return a list of columns.
	 */
	abstract List<AggregateTab<Link, ?>> createAggregates(DetailsTable<Link> table);

	/**
	 * The raw Predicate goes only to createLinkTypeFilters, which is why the unchecked warning is
	 * suppressed. Top panels are added in order: link-type filters first, then link-origin
	 * filters.
	 */
	@Override
	@SuppressWarnings("unchecked")
	final Node buildFilterPane(Predicate predicate)
	{
		//@formatter:off
		return AggregatePane.builder(table)
				.setExtraNode(getFooterLabel())
				.setLoader(this::exportDetails)
				.setSorting(createDiffModeDropdown(), context)
				.addTopPanel(createLinkTypeFilters(predicate))
				.addTopPanel(LinkOriginFilter.getFilters())
				.addBottomPanel(AggregatedLinksFilter.getFilters())
				.build();
		//@formatter:on
	}

	@Override
	@SuppressWarnings("unchecked")
	final String getTabTitle()
	{
		// Whatever getSelectedSuffix returns is appended directly to the localized name.
		return getLocalizedName() + table.getSelectedSuffix();
	}


	@Override
	@SuppressWarnings("unchecked")
	final DetailsTable<Link> createTable(Function<String, AbstractLink> mapper, MainWindowController context, String title, List<DetailsColumn<Link, ?>> items)
	{
		// The context menu factory is built over detailsModel and the given mapper, and the
		// default aggregated view is labelled with a translated "all links" string.
		final var table = new DetailsTable<Link>(
				new LinkContextMenuFactory(detailsModel, mapper, context),
				title,
				Messages.translate("details.links.aggregatedviews.alllinks"),
				items
		);

		// createAggregates runs inside createTable and receives the table before it is returned.
		// Aggregates are added in the order the subclass lists them.
		createAggregates(table).forEach(table::addAggregate);

		return table;
	}

}

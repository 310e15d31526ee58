/*
 * Builds a details-panel tab that lists the links of the currently selected result rows. The
 * constructor defines a fixed set of columns, several of which resolve each link's destination URL
 * through the results store, and asks the subclass to build the table from them. The table is then
 * wrapped with a footer, a toolbar, link-type and link-origin filters, and a diff-mode dropdown. A
 * refresh of the rows, or a change of mode, clears the table, shows a spinner and submits a
 * background task through the NamedWorker; the task hands its links back to addLinks. The field
 * sortMode is shared by the dropdown, refreshDisplay and setCallback, and it picks which task
 * runs.
 */
package seo.spider.ui;

import static seo.spider.ui.LinkDetailsDiffMode.AUTO;
import static seo.spider.ui.LinkDetailsDiffMode.DEFAULT;
import static seo.spider.ui.LinkDetailsDiffMode.PREVIOUS;
import static seo.spider.ui.LinkDetailsDiffMode.REMOVED;
import static uk.co.mivotor.seospider.messages.Messages.get;
import static uk.co.mivotor.seospider.messages.Messages.getBoolean;
import static uk.co.mivotor.utils.function.Predicates.alwaysTrue;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.SizeColumn;
import seo.spider.columndata.TransferredColumn;
import seo.spider.results.ResultsManager;
import seo.spider.ui.accessibility2.DetailsDataProvider;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.Link2;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.RelType;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.seospider.ui.table.TableFilter;
import uk.co.mivotor.seospider.ui.table.TableFooter;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.fx.util.WindowUtils;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.NamedWorker;

// Description: Base Tab class for Details panel tabs showing lists of Links
public abstract class AbstractLinkTab<T extends FilterableTable<Link>> extends AbstractResultsTab
{
	private static final Logger LOG = LogManager.getLogger(AbstractLinkTab.class);

	final T table;
	private final Node contentNode;
	private final Function<AbstractCacheableData, List<Link>> linkSource;
	private final String title;
	private final ObservableList<Link> items;
	private final BooleanProperty hasLinks = new SimpleBooleanProperty();
	private final NamedWorker taskRunner;
	private final Label statusLabel = new Label();
	protected final DetailsDataProvider detailsModel;

	protected LinkDetailsDiffMode sortMode = DEFAULT;

	protected AbstractLinkTab(final ResultsManager results, final String name, final Predicate<LinkType> predicate,
	                          final Function<AbstractCacheableData, List<Link>> linkSource, final String titleText,
	                          TabStateHolder tabState, MainWindowController controller)
	{
		super(name, results, tabState);
		// The lambda reads the selected flags from the config each time the provider calls it, not
		// once here.
		detailsModel = new DetailsDataProvider(this.results.getConfig(), results.getContext(), () -> results.getConfig().getConfigState().getFlags().getSelected());

		taskRunner = new NamedWorker(getHelpText());

		// Resolves a destination URL to its stored data, using the store named by elementType's
		// model name at the time of each call. It can return null, so the columns below check for
		// that.
		final var storeSource = (Function<String, AbstractCacheableData>) s -> this.results.getStore(elementType.getModelName()).lookup(s);
		final var lookup = storeSource;
		final DataColumn[] columns = new DataColumn[] {
			DataColumn.builder(get("details.table.column.header.type"),  200, (Link l) -> l.getType().toString()).build(),
			createStatusColumn(),
			createTypeColumn(),
			DataColumn.builder(get("details.table.column.header.anchortext"),  300, (Link l) -> Link2.of(l).getAltText()).build(),
			DataColumn.builder(get("details.table.column.header.alttext"),  300, (Link l) -> Link2.of(l).getAnchorText().orElse("")).build(),
			DataColumn.builder(get("details.table.column.header.follow"), 50, (Link l) -> getBoolean(l.isFollow())).build(),
			DataColumn.builder(get("details.table.column.header.target"),  100, (Link l) -> Link2.of(l).getRedirectUrl()).build(),
			DataColumn.builder(get("details.table.column.header.rel"), 150, (Link l) -> {
				final var rel = Link2.of(l);
				final var sb = new StringBuilder();
				// Joins the names of every RelType that matches, separated by single spaces. For
				// example, two matches give "A B", with no leading or trailing space.
				for (var rt : RelType.values()) {
					if (rt.matches(rel)) {
						if (sb.length() != 0)
							sb.append(" ");
						sb.append(rt.getValue());
					}
				}
				return sb.toString();
			}).build(),
			DataColumn.builder(get("details.table.column.header.status_code"), 100, (Link l) -> {
				// A destination missing from the store gives a null status code but an empty
				// status string.
				final var o = lookup.apply(l.getDestination());
				return o != null ? o.getStatusCode() : null;
			}).build(),
			DataColumn.builder(get("details.table.column.header.status"), 150, (Link l) -> {
				final var o = lookup.apply(l.getDestination());
				return o != null ? o.getStatus() : "";
			}).build(),
			DataColumn.builder(get("details.table.column.header.pathtype"), 150, (Link l) -> l.getPathType().getName()).build(),
			DataColumn.builder(get("linkpath"), 500, Link::getLinkPath).build(),
			DataColumn.builder(get("linkposition"), 150, Link::getPosition).build(),
			DataColumn.builder(get("linkorigin"), 150, (Link l) -> l.getOrigin().getName()).build(),
			DataColumn.builder(get("table.column.size"), 150, (Link l) -> {
				final var dest = lookup.apply(l.getDestination());
				return dest != null ? SizeColumn.getSize(dest) : null;
			}).formatValue(AbstractLinkTab::formatSize).build(),
			DataColumn.builder(get("table.column.transferred"), 150, (Link l ) -> {
				final var dest = lookup.apply(l.getDestination());
				return dest != null ? TransferredColumn.computeTransferred(dest) : null;
			}).formatValue(AbstractLinkTab::formatSize).build()
		};
		// The subclass builds the concrete table from the shared lookup and the column list above.
		// Its own status and type columns come second and third.
		table = createTable(lookup, controller, name, List.of(columns));
		// The placeholder stays until addLinks runs or the rows are refreshed.
		table.showMessage(get("details.placeholder.noneselected"), TextAlignment.CENTER);
		items = table.getItems2();

		this.linkSource = linkSource;
		this.title = titleText;
		// This must come after the table is assigned, because createFilterNode wraps the table and
		// hands its setFilter to the toolbar filters.
		this.contentNode = createFilterNode(predicate);
	}

	/**
	 * Reset the diff mode and set the {@link VoidCallback} on the {@link NamedWorker}
	 */
	@Override
	public final void setCallback(VoidCallback callback)
	{
		// The next refresh runs in DEFAULT mode, whatever mode was used before.
		sortMode = DEFAULT;
		taskRunner.setCallback(callback);
	}

	/**
	 * Clear the search on the table
	 */
	@Override
	public final void setFilter(final UiModeConfig currentFilter)
	{
		table.clearSearch();
	}

	/**
	 * Clear all the rows in this {@link Tab}
	 */
	@Override
	public final void clearRows()
	{
		// Also resets the details model, so clearing the tab drops both the links and the details
		// state.
		detailsModel.reset();
		items.clear();
		table.showMessage(get("details.placeholder.noneselected"), TextAlignment.CENTER);
	}

	/**
	 * @return The {@link Node} that represents the content for this {@link Tab}
	 */
	@Override
	public final Node getNode()
	{
		return contentNode;
	}

	/**
	 * Get a {@link ViewOption} for the current table selection
	 */
	@Override
	public final Optional<ViewOption> getSelectedElement()
	{
		// The option carries hasLinks, so a consumer can tell whether the current selection's
		// links have finished loading.
		return Optional.of(ViewOption.forCurrent(table.selectedProperty(), () -> elementType.getModelName(), hasLinks));
	}

	/**
	 * @param selected The {@link UiModeConfig}
	 *
	 * @return True if this {@link Tab} should be shown
	 */
	@Override
	public boolean isApplicableTo(final UiModeConfig selected)
	{
		// The tab is shown only when the selected config asks for link details.
		return selected.getShowLinkDetails();
	}

	@Override
	public final boolean isSelectable()
	{
		return true;
	}

	/**
	 * Refresh the displayed links
	 */
	@Override
	protected final void rebuildRows()
	{
		refreshDisplay();
	}

	/**
	 * Called with the table when no links were loaded
	 */
	protected abstract void populate(final T table);

	protected abstract void onLinksLoaded();

	abstract T createTable(Function<String, AbstractCacheableData> model, final MainWindowController host, final String name, final List<DataColumn<Link, ?>> columns);

	abstract DataColumn<Link, ?> createStatusColumn();

	abstract DataColumn<Link, ?> createTypeColumn();

	final Label getStatusLabel()
	{
		return statusLabel;
	}

	Node createFilterNode(final Predicate<LinkType> predicate)
	{
		// Places the status label in a footer under the table, then puts the table inside a
		// toolbar that has the column menu, the diff-mode dropdown and two filter groups. Both
		// filter groups route through table::setFilter.
		return table.getTableHelper()
			.transform(holder -> new TableFooter<>(holder, statusLabel))
			.transform(holder -> ToolbarTableView.builder(holder)
			                                   .onMenu(this::showColumnMenu)
			                                   .addControl(createSortControl(), host)
			                                   .withTable(table)
			                                   .addFilters(buildLinkTypeFilters(predicate), table::setFilter)
			                                   .addFilters(LinkOriginFilter.allFilters(), table::setFilter)
			                                   .build())
				.getNode();
	}

	void showColumnMenu()
	{
		new ExportLocationChooser(() -> WindowUtils.windowOf(contentNode), results).showColumnMenu(elementType.getModelName(), getTitle2(), getTitle2(), getTitle2(), table.selectedProperty());
	}

	String getTitle2()
	{
		return getTitle();
	}

	final DropdownSelector<LinkDetailsDiffMode> createSortControl()
	{
		// Offers every LinkDetailsDiffMode, shown by its text and described by its description.
		final var control = new DropdownSelector<>(Arrays.asList(LinkDetailsDiffMode.values()), LinkDetailsDiffMode::getText, LinkDetailsDiffMode::getDescription);
		control.setSeparators(Set.of(0, 2));
		// Starts on DEFAULT, matching the initial value of sortMode.
		control.selectItem(DEFAULT);
		// Picking an entry updates sortMode and the footer, then reloads the rows.
		control.setOnSelectionChanged((Consumer<LinkDetailsDiffMode>) this::applySortMode);
		return control;
	}

	private void refreshDisplay()
	{
		// With no rows selected, nothing happens and the table keeps whatever it was showing.
		if (getRowCount() == 0)
			return;

		// Clears the old links and resets hasLinks before the spinner appears, so consumers see
		// "no links" until the new task delivers.
		clearRows();
		hasLinks.set(false);
		table.showSpinner(title);

		// Any mode other than AUTO runs ViewRowsTask with the element view and the chosen mode.
		// AUTO runs AllLinksTask, which gets only the selected rows and the link source.
		if (sortMode != LinkDetailsDiffMode.AUTO) {
			final var state = results.getElementView();
			taskRunner.submit(() -> new ViewRowsTask(state, sortMode, this::addLinks, getRows(), new DataItemFunctions(state, linkSource)));
		} else {
			taskRunner.submit(() -> new AllLinksTask(this::addLinks, getRows(), new LinkSourceAdapter(linkSource)));
		}
	}

	/**
	 * Turns a missing size (null when the destination is not in the store) into an empty cell.
	 * Otherwise the value is formatted as bytes by ByteFormatter.
	 */
	private static String formatSize(final Integer value)
	{
		var formatted = "";
		if (value != null)
			formatted = ByteFormatter.format(value);
		return formatted;
	}

	/**
	 * Update the {@link LinkDetailsDiffMode} and the status label, then refresh the rows
	 *
	 * @param mode The new {@link LinkDetailsDiffMode}
	 */
	private void applySortMode(final LinkDetailsDiffMode mode)
	{
		// Logs the tab's help text together with the key of the chosen mode.
		Logger2.log(getHelpText() + " " + mode.getKey());

		sortMode = mode;
		// Outside AUTO, the footer reads "showing" followed by the mode's description, with a
		// remapped-URL note added for some modes. AUTO leaves the footer empty.
		if (sortMode != AUTO) {
			var text = get("crawldiff.footer.showing") + " " + sortMode.getDescription();
			final var remapped = results.getElementView().getConfig().getCurrentPanel().getRemapConfig().isRemapped();
			if(remapped && sortMode == PREVIOUS || sortMode == REMOVED) {
				text += get("crawldiff.footer.remapped_urls");
			}
			statusLabel.setText(text);
		} else {
			statusLabel.setText("");
		}
		// Reloads even when the same mode is picked again.
		refreshDisplay();
	}

	/**
	 * Add the {@link List} of {@link Link} objects to this {@link Tab}
	 *
	 * @param sources The {@link List} of {@link Link} objects
	 */
	void addLinks(final List<Link> sources)
	{
		// Appends the links rather than replacing them; refreshDisplay has already cleared the
		// list before the task was submitted.
		table.getItems2().addAll(sources);
		table.showMessage(get("details.placeholder.noneselected"), TextAlignment.CENTER);
		// hasLinks becomes true even for an empty result, meaning that loading has finished.
		hasLinks.set(true);
		onLinksLoaded();
		// Only an empty result lets the subclass fill the table itself, and this happens after
		// onLinksLoaded.
		if(sources.isEmpty()) {
			populate(table);
		}
		LOG.info("Displaying {} links on details tab", sources.size());
	}

	static Function<Link, String> urlExtractor()
	{
		return Link::getUrl;
	}

	static Function<Link, String> targetExtractor()
	{
		return Link::getTarget;
	}

	static List<TableFilter<Link>> buildLinkTypeFilters(Predicate<LinkType> predicate)
	{

		// Makes one filter per serialisable link type. UNDEF is always excluded, and the subclass
		// predicate narrows the rest.
		final LinkedList<TableFilter<Link>> filters = LinkType.getSerialisableTypes().stream()
				.filter(s -> s != LinkType.UNDEF)
				.filter(predicate)
				.map(s -> new TableFilter<>(s.toString(), l -> l.getType() == s))
				.collect(Collectors.toCollection(LinkedList::new));

		// Puts a match-everything "all" filter first in the list.
		filters.addFirst(new TableFilter<>(get("link_type.filter.all"), alwaysTrue()));
		return filters;
	}
}

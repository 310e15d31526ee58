/*
 * Builds a two-list picker in which the user moves items between a source list and a target list
 * with buttons or double-clicks. `targetItems` is the single record of what is chosen. The source
 * view shows every `sourceItems` entry not already in `targetItems`, so moving never removes
 * anything from `sourceItems`; the item is hidden by a predicate instead. Each list has a search
 * field that narrows its view, and listeners on the views and selections keep the four move
 * buttons enabled only when they have something to move. The enum `Direction` decides which grid
 * column each list sits in and which arrow glyph each button shows.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.Collection;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.javafx.util.StyleUtils;

public class ListSelectionView<T>
{
	/** Items in the target list. */
	private final ObservableList<T> targetItems;
	/** Items in the source list. */
	private final ObservableList<T> sourceItems;
	/** Filtered version of targetItems. */
	private final FilteredList<T> filteredTargetItems;
	/** Filtered version of sourceItems. */
	private final FilteredList<T> filteredSourceItems;
	/**
	 * Both views are built over the filtered lists rather than the backing lists, so hidden items
	 * can never be selected or moved.
	 */
	private final ListView<T> sourceList;
	private final ListView<T> targetList;

	/**
	 * Only read inside filter predicates, which are installed by search-text changes or
	 * `setEqualityTester`, so it is assigned before any of them run.
	 */
	private final Function<T, String> itemToString;
	private final Region pane;
	/** Optional equality test between source and target items. */
	private BiPredicate<T, T> equalsTester;
	/** Current search text of the source list. */
	private String sourceCriteria = "";

	// Add/remove/move buttons
	private Button moveAllToSourceButton;
	private Button moveAllToTargetButton;
	private Button moveToSourceButton;
	private Button moveToTargetButton;

	/**
	 * Starts with empty backing lists and the source-left layout, with default headers.
	 */
	public ListSelectionView(final Function<T, String> itemToString)
	{
		this(FXCollections.observableArrayList(), FXCollections.observableArrayList(),
				itemToString);
	}

	public ListSelectionView(final ObservableList<T> sourceItems, final ObservableList<T> targetItems,
			final Function<T, String> itemToString)
	{
		this(Direction.SOURCE_TARGET, sourceItems, targetItems, "Available", "Selected", itemToString);
	}

	public ListSelectionView(final Direction direction, final String leftHeader, final String rightHeader,
			final Function<T, String> itemToString)
	{
		this(direction, FXCollections.observableArrayList(), FXCollections.observableArrayList(),
				leftHeader, rightHeader, itemToString);
	}

	/**
	 * Columns 0 and 2 hold the lists and stretch horizontally, column 1 holds the button stack at
	 * natural width; row 0 holds the headers and row 1 grows to fill the height.
	 */
	private ListSelectionView(final Direction direction, final ObservableList<T> sourceItems, final ObservableList<T> targetItems,
			final String sourceHeader, final String targetHeader, final Function<T, String> itemToString)
	{
		this.sourceItems = sourceItems;
		filteredSourceItems = new FilteredList<>(this.sourceItems);
		sourceList = new ListView<>(filteredSourceItems);
		this.targetItems = targetItems;
		filteredTargetItems = new FilteredList<>(this.targetItems);
		targetList = new ListView<>(filteredTargetItems);

		final GridPane gridPane = ComponentFactory.createGridPane(10.0);
		gridPane.setPrefHeight(400d);
		gridPane.getColumnConstraints().addAll(createGrowingColumnConstraints(),
				new ColumnConstraints(),
				createGrowingColumnConstraints());

		final RowConstraints rc1 = new RowConstraints();
		final RowConstraints rc2 = new RowConstraints();
		rc2.setVgrow(Priority.ALWAYS);
		gridPane.getRowConstraints().addAll(rc1, rc2);

		// Create the labels
		final Label leftLabel = new Label(sourceHeader);
		StyleUtils.makeBold(leftLabel);
		final Label rightLabel = new Label(targetHeader);
		StyleUtils.makeBold(rightLabel);
		gridPane.add(leftLabel, direction.mSourceColIdx, 0);
		gridPane.add(rightLabel, direction.mTargetColIdx, 0);

		// Create the source side
		final Consumer<String> filterSourceItems = this::filterSourceItems;
		// The search field calls `filterSourceItems` on every keystroke, which replaces the
		// predicate installed below.
		gridPane.add(createSearchableList(sourceList, filterSourceItems), direction.mSourceColIdx, 1);

		// Create the target side
		final Consumer<String> filterTargetItems = this::filterTargetItems;
		gridPane.add(createSearchableList(targetList, filterTargetItems), direction.mTargetColIdx, 1);

		// Layout in the center
		moveToTargetButton = new ButtonBuilder()
				.graphic(direction.mMoveToTargetGlyph)
				.id("list_selection_view_to_target_button")
				.eventHandler((Callback) this::moveSelectedToTarget)
				.isGrowing()
				.build();
		moveToSourceButton = new ButtonBuilder()
				.graphic(direction.mMoveToSourceGlyph)
				.id("list_selection_view_to_source_button")
				.eventHandler((Callback) this::moveSelectedToSource)
				.isGrowing()
				.build();
		moveAllToTargetButton = new ButtonBuilder()
				.graphic(direction.mMoveAllToTargetGlyph)
				.id("list_selection_view_all_to_target_button")
				.eventHandler((Callback) this::moveAllToTarget)
				.isGrowing()
				.build();
		moveAllToSourceButton = new ButtonBuilder()
				.graphic(direction.mMoveAllToSourceGlyph)
				.id("list_selection_view_all_to_source_button")
				.eventHandler((Callback) this::moveAllToSource)
				.isGrowing()
				.build();

		final VBox buttonBox = new VBox(5.0);
		buttonBox.getChildren().addAll(moveToTargetButton, moveAllToTargetButton, moveToSourceButton, moveAllToSourceButton);
		buttonBox.setMinWidth(35d);
		gridPane.add(buttonBox, 1, 1);

		pane = gridPane;

		// Initial state
		moveToSourceButton.setDisable(true);
		moveToTargetButton.setDisable(true);
		moveAllToTargetButton.setDisable(this.sourceItems.isEmpty());
		moveAllToSourceButton.setDisable(this.targetItems.isEmpty());

		// Custom rendering of list items
		sourceList.setCellFactory(ComponentFactory.oneLineListCell(itemToString));
		targetList.setCellFactory(ComponentFactory.oneLineListCell(itemToString));

		sourceList.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		targetList.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		// Add css
		sourceList.getStyleClass().add("sf-listselection-left");
		moveToTargetButton.getStyleClass().add("sf-listselection-move-right");

		// Bind the selected items on the right side, in case we add or remove items
		// directly in the targetItems list
		filteredSourceItems.setPredicate(s -> !this.targetItems.contains(s));

		// The source predicate reads `targetItems`, but `FilteredList` cannot see that dependency.
		// Setting the predicate to `null` and back makes the list re-test every item, so additions
		// and removals in `targetItems` immediately hide or restore source rows. Setting the same
		// predicate object again without the `null` step would not re-filter.
		this.targetItems.addListener((ListChangeListener<T>) change -> {

			// Fire a change event by resetting the predicate,
			// so that previously selected items get readded
			final Predicate<? super T> existingPredicate = filteredSourceItems.getPredicate();
			filteredSourceItems.setPredicate(null);
			filteredSourceItems.setPredicate(existingPredicate);
		});

		// Bind the disabled state for the move buttons
		sourceList.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) change -> {
			moveToTargetButton.setDisable(change.getList().isEmpty());
		});

		targetList.getSelectionModel().getSelectedItems().addListener((ListChangeListener<T>) change -> {
			moveToSourceButton.setDisable(change.getList().isEmpty());
		});

		// Based on the filtered views, so move-all is disabled when the search hides every
		// remaining item even if the backing list is not empty.
		filteredSourceItems.addListener((ListChangeListener<T>) change -> {
			moveAllToTargetButton.setDisable(change.getList().isEmpty());
		});

		filteredTargetItems.addListener((ListChangeListener<T>) change -> {
			moveAllToSourceButton.setDisable(change.getList().isEmpty());
		});

		// Bind double-click on items in the source list to move the selected items
		// to the target list
		sourceList.addEventHandler(MouseEvent.MOUSE_CLICKED, evt -> {
			if (evt.getButton() == MouseButton.PRIMARY && evt.getClickCount() == 2)
			{
				moveSelectedToTarget();
			}
		});

		// Bind double-click on items in the target list to move the selected items
		// back to the source list
		targetList.addEventHandler(MouseEvent.MOUSE_CLICKED, evt -> {
			if (evt.getButton() == MouseButton.PRIMARY && evt.getClickCount() == 2)
			{
				moveSelectedToSource();
			}
		});

		this.itemToString = itemToString;
	}

	/**
	 * Rebuilds the source predicate with the current search text so the new equality rule takes
	 * effect at once; passing `null` returns to `contains` checks.
	 */
	public void setEqualityTester(final BiPredicate<T, T> equalsTester)
	{
		this.equalsTester = equalsTester;
		filterSourceItems(sourceCriteria);
	}

	public Region getUi()
	{
		return pane;
	}

	/**
	 * Changes made directly to this list are reflected in both views through the listener
	 * registered in the constructor.
	 */
	public ObservableList<T> getTargetItems()
	{
		return targetItems;
	}

	public ObservableList<T> getSourceItems()
	{
		return sourceItems;
	}

	public SelectionModel<T> getSourceSelectionModel()
	{
		return sourceList.getSelectionModel();
	}

	public SelectionModel<T> getTargetSelectionModel()
	{
		return targetList.getSelectionModel();
	}

	/**
	 * Adds the items as given, with no check that they are in `sourceItems` or absent from the
	 * target; the source view then hides matching entries.
	 */
	public void moveToTarget(final Collection<T> items)
	{
		targetItems.addAll(items);
	}

	/**
	 * Places the list above its clearable search field and gives all extra height to the list;
	 * every text change passes the new text to `filterAction`.
	 */
	private static Region createSearchableList(final ListView<?> list, final Consumer<String> filterAction)
	{
		final TextField searchField = TextFields.createClearableTextField();
		searchField.setPromptText(UiStrings.translate("search.placeholder"));
		searchField.textProperty().addListener((ChangeListener<String>) (o, oldVal, newVal) -> {
			filterAction.accept(newVal);
		});

		final VBox vbox = new VBox(5.0);
		vbox.getChildren().addAll(list, searchField);
		vbox.setPrefWidth(320.0D);
		VBox.setVgrow(list, Priority.ALWAYS);

		return vbox;
	}

	/**
	 * Only `targetItems` changes; the source entries disappear from view because the source
	 * predicate now excludes them.
	 */
	private void moveSelectedToTarget()
	{
		final ObservableList<T> selectedItems = sourceList.getSelectionModel().getSelectedItems();
		targetItems.addAll(selectedItems);
		clearSelections();
	}

	/**
	 * Removing from `targetItems` is enough to make the items reappear in the source view, as long
	 * as they still exist in `sourceItems`.
	 */
	private void moveSelectedToSource()
	{
		final ObservableList<T> selectedItems = targetList.getSelectionModel().getSelectedItems();
		targetItems.removeAll(selectedItems);
		clearSelections();
	}

	/**
	 * Moves only what the source view currently shows. For example, with source A, B, C, search
	 * text "a" and no matches in B or C, only A is added.
	 */
	private void moveAllToTarget()
	{
		targetItems.addAll(filteredSourceItems);
		clearSelections();
	}

	/**
	 * Likewise removes only the target items visible under the target search text, leaving hidden
	 * ones selected.
	 */
	private void moveAllToSource()
	{
		targetItems.removeAll(filteredTargetItems);
		clearSelections();
	}

	/**
	 * Clearing both selections after a move keeps stale selections from pointing at rows that have
	 * just been filtered out, and returns the single-move buttons to disabled.
	 */
	private void clearSelections()
	{
		sourceList.getSelectionModel().clearSelection();
		targetList.getSelectionModel().clearSelection();
	}

	private static ColumnConstraints createGrowingColumnConstraints()
	{
		final ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setHgrow(Priority.ALWAYS);
		return columnConstraints;
	}

	/**
	 * An item is shown if it is not already chosen and its display text contains the search text,
	 * ignoring case. With a tester set, "already chosen" means the tester matches the item against
	 * some target item, which costs a scan of `targetItems` per source item. An empty criteria
	 * string matches every item.
	 */
	private void filterSourceItems(final String criteria)
	{
		// Stored so `setEqualityTester` can rebuild the predicate with the same search text.
		sourceCriteria = criteria;
		filteredSourceItems.setPredicate(s -> (equalsTester == null ? !targetItems.contains(s)
				: targetItems.stream().noneMatch(t -> equalsTester.test(s, t))) &&
				itemToString.apply(s).toLowerCase().contains(criteria.toLowerCase()));
	}

	/**
	 * The target view filters by search text only; it does not consult the equality tester.
	 */
	private void filterTargetItems(final String criteria)
	{
		filteredTargetItems.setPredicate(s -> itemToString.apply(s).toLowerCase().contains(criteria.toLowerCase()));
	}

	/**
	 * `SOURCE_TARGET` puts the source in column 0 and the target in column 2, so "to target"
	 * points right. `TARGET_SOURCE` swaps both columns and arrow directions. Column 1 is always
	 * the buttons.
	 */
	public enum Direction
	{
		SOURCE_TARGET(Glyph.ANGLE_LEFT, Glyph.ANGLE_RIGHT, Glyph.ANGLE_DOUBLE_LEFT, Glyph.ANGLE_DOUBLE_RIGHT, 0, 2),
		TARGET_SOURCE(Glyph.ANGLE_RIGHT, Glyph.ANGLE_LEFT, Glyph.ANGLE_DOUBLE_RIGHT, Glyph.ANGLE_DOUBLE_LEFT, 2, 0);

		final Glyph mMoveToSourceGlyph;
		final Glyph mMoveToTargetGlyph;
		final Glyph mMoveAllToSourceGlyph;
		final Glyph mMoveAllToTargetGlyph;
		final int mSourceColIdx;
		final int mTargetColIdx;

		Direction(final Glyph ml, final Glyph mr, final Glyph mal, final Glyph mar, final int sourceColIdx, final int targetColIdx)
		{
			mMoveToSourceGlyph = ml;
			mMoveToTargetGlyph = mr;
			mMoveAllToSourceGlyph = mal;
			mMoveAllToTargetGlyph = mar;
			mSourceColIdx = sourceColIdx;
			mTargetColIdx = targetColIdx;
		}
	}
}

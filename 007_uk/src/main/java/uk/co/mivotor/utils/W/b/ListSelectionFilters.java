/*
 * Builds two identical filter dropdowns, left and right, from one item list, each paired with a
 * reset button, and tests inputs against the value each side shows. The list's first item is the
 * "no filter" value: one boolean binding per side tracks whether the selection differs from it.
 * That binding turns the "filtered" pseudo-class on the dropdown and its reset button on or off,
 * and lets the match methods accept every input while the side is unfiltered. Each reset button
 * selects that first item again. Callers put leftNode and rightNode into a layout and register
 * change handlers through forEachLeft and forEachRight.
 */
package uk.co.mivotor.utils.W.b;

import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * State for filter option on a {@link RadioDropdown}.
 *
 * @param <S> The type of objects in the list selection model.
 * @param <T> The filtering type.
 */
final class ListSelectionFilters<S, T> {

    /**
     * Switched on for both a side's dropdown node and its reset button while that side differs
     * from the first item, so stylesheets can style them with ":filtered".
     */
    private static final PseudoClass FILTERED = PseudoClass.getPseudoClass("filtered");

    private final RadioDropdown<S> leftView;
    private final RadioDropdown<S> rightView;
    private final BiPredicate<S, T> filter;

    private final Button leftResetButton;
    private final Button rightResetButton;

    private final BooleanBinding leftChanged;
    private final BooleanBinding rightChanged;

    /**
     * Constructor.
     *
     * @param unFiltered The unFiltered list of items.
     * @param textParse The item string parser.
     * @param filter The callback used to filter the views.
     */
    ListSelectionFilters(final List<S> unFiltered, final Function<S, String> textParse, final BiPredicate<S, T> filter) {
        this.filter = filter;

        // List.getFirst throws NoSuchElementException on an empty list, so construction needs at
        // least one item.
        final S unFilteredFirst = unFiltered.getFirst();

        this.leftView = createView(unFiltered, textParse);
        // Recomputed whenever the left selection changes. A null selection counts as changed,
        // because equals(null) returns false.
        this.leftChanged = Bindings.createBooleanBinding(() -> !unFilteredFirst.equals(leftView.getSelected()), leftView.selectedProperty());

        this.rightView = createView(unFiltered, textParse);
        this.rightChanged = Bindings.createBooleanBinding(() -> !unFilteredFirst.equals(rightView.getSelected()), rightView.selectedProperty());

        this.leftResetButton = createResetButton(leftView, unFilteredFirst);
        this.rightResetButton = createResetButton(rightView, unFilteredFirst);

        // The listeners are attached after createView has already selected the first item, so both
        // bindings start false and the pseudo-class correctly starts off without an explicit first
        // call. They fire only when a binding flips between true and false.
        leftChanged.addListener((ChangeListener<Boolean>) (observable, oldVal, newVal) -> applyFilteredState(newVal, leftView, leftResetButton));
        rightChanged.addListener((ChangeListener<Boolean>) (observable, oldVal, newVal) -> applyFilteredState(newVal, rightView, rightResetButton));
    }

    /**
     * A null value is treated like false and removes the pseudo-class from both controls.
     */
    private static void applyFilteredState(final Boolean newVal, final RadioDropdown<?> view, final Control resetButton) {
        if (Boolean.TRUE.equals(newVal)) {
            resetButton.pseudoClassStateChanged(FILTERED, true);
            view.getNode().pseudoClassStateChanged(FILTERED, true);
        } else {
            resetButton.pseudoClassStateChanged(FILTERED, false);
            view.getNode().pseudoClassStateChanged(FILTERED, false);
        }
    }

    /**
     * Each side gets its own dropdown instance built from the same initial items.
     */
    private static <S> RadioDropdown<S> createView(final List<S> initialItems,
                                                                                               final Function<S, String> textParse) {
        final RadioDropdown<S> view = new RadioDropdown<>(initialItems, textParse);
        view.getNode().getStyleClass().add("list-selection-view-filter");
        view.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.FILTER, uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
        view.setMaxWidthUnlimited();
        // The bindings treat the first item as unfiltered, so each view must start on it.
        view.selectFirst();
        return view;
    }

    /**
     * @return The left filter control node.
     */
    final Node leftNode() {
        return createRow(leftView, leftResetButton);
    }

    /**
     * @return The right filter control node.
     */
    final Node rightNode() {
        return createRow(rightView, rightResetButton);
    }

    /**
     * Each call wraps the same view and button instances in a new HBox with 5px spacing. Only the
     * dropdown grows to fill extra width, and the button keeps its preferred size.
     */
    private static <S> Node createRow(final RadioDropdown<S> filterView, final Control resetButton) {
        final Node node = filterView.getNode();
        final HBox row = new HBox(5, node, resetButton);
        HBox.setHgrow(node, Priority.ALWAYS);
        row.setAlignment(Pos.CENTER);
        return row;
    }

    /**
     * The raw view type lets one helper serve both sides. Clicking selects initialValue again,
     * which flows through selectedProperty into the side's binding and clears the filtered state.
     */
    private static Button createResetButton(final RadioDropdown view, final Object initialValue) {
        final Button resetButton = new ButtonBuilder()
                .graphic(uk.co.mivotor.utils.W.e.Icon.UNDO)
                .tooltip(uk.co.mivotor.utils.x.Messages.getString("list_selection_view.reset_filter.tooltip"))
                .alert()
                .onAction((uk.co.mivotor.utils.r.VoidCall) () -> view.selectItem(initialValue))
                .build();

        resetButton.getStyleClass().add("list-selection-view-filter-reset");
        return resetButton;
    }

    // Various forwarder methods.

    void forEachLeft(final Consumer<S> action) {
        // Hands the action straight to the left dropdown's setOnChange.
        this.leftView.setOnChange(action);
    }

    void forEachRight(final Consumer<S> action) {
        this.rightView.setOnChange(action);
    }

    /**
     * Tests the left view's current value against the input with the supplied predicate; while the
     * view shows its first (unfiltered) value every input matches.
     */
    boolean leftMatches(final T input) {
        // Example: while the left side shows the first item, leftChanged is false and the method
        // returns true without calling the predicate. If it shows item X instead, the result is
        // filter.test(X, input).
        return !leftChanged.get() || this.filter.test(this.leftView.getSelected(), input);
    }

    /**
     * Same rule as leftMatches, applied to the right dropdown.
     */
    boolean rightMatches(final T input) {
        return !rightChanged.get() || this.filter.test(this.rightView.getSelected(), input);
    }

}

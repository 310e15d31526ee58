/*
 * Builds and holds the UI for one AND group of search clauses: a ListView of AdvancedSearchRule
 * items, a row of duplicate, remove and AND buttons, and a bottom pane showing either an OR label
 * or an OR button. Clauses enter the list through createClause, addGroup or the copy constructor.
 * Each one passes through wireClause, so its own remove and duplicate callbacks act on this
 * panel's list. toGroup reads the list back into an AndGroup of the clauses' rules, while the
 * owner supplies the panel-level remove, duplicate and add-OR actions through the setOn methods
 * and places asRegion in its layout.
 */
package uk.co.mivotor.ui.javafx.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.j.a.Condition;
import uk.co.mivotor.analyser.j.a.AndGroup;
import uk.co.mivotor.analyser.j.a.SearchColumn;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.W.b.ButtonBuilder;

/**
 * Manages a list of {@link AdvancedSearchRule} clauses forming a single clause group
 * ({@link #toGroup()}).  Clauses are added to the group in the form of AND, and {@link #setOrMode} switches
 * between an OR label and an OR button that can be used to add further clause groups (connected with an OR conjunction).
 * Buttons are provided to add, remove and duplicate clauses, and the panel is exposed through {@link #asRegion()}
 * so it can be added wherever required within the UI tree.  Unless the clause group will already
 * have clauses, then the user will need to add a first one, i.e. an empty clause initialised with {@link #createClause}.
 */
final class ClauseGroupPanel<U extends SearchColumn>
{
    // Supplies the current clause options:
    private final Supplier<List<MenuEntry<U>>> optionsSupplier;
    // Supplies the base for new clauses
    private final Supplier<Optional<U>> selectedSupplier;
    /**
     * Shared with every AdvancedSearchRule this panel creates or copies, and read once in the
     * constructor to derive variant.
     */
    private final uk.co.mivotor.utils.W.a.Counters context;
    /**
     * Taken from the context's first count when the panel is built, and used in the element ids of
     * the AND, remove and duplicate buttons.
     */
    private final int variant;

    // Elements:
    private final VBox root = new VBox();
    private final Button andButton;
    private final Button removeButton;
    private final Button duplicateButton;
    private final BorderPane centerPane;
    private final Button orButton;
    private final Node orLabel;

    private ListView<AdvancedSearchRule<U>> clauseList;
    private boolean orMode;

    ClauseGroupPanel(final Supplier<List<MenuEntry<U>>> optionsSupplier,
                     final Supplier<Optional<U>> selectedSupplier,
                     final uk.co.mivotor.utils.W.a.Counters context)
    {
        this.optionsSupplier = optionsSupplier;
        this.selectedSupplier = selectedSupplier;
        this.context = context;

        // variant is read before the count is incremented, so this panel keeps the count as it
        // stood on entry.
        this.variant = context.getFirstCount();

        context.incrementFirstCount();

        root.setFillWidth(true);
        // The button factories read variant, so it must already be set before these calls.
        andButton = createAndButton();
        removeButton = createRemoveButton();
        duplicateButton = createDuplicateButton();
        clauseList = createClauseList();
        centerPane = createCenterPane();
        orButton = createOrButton();
        orLabel = new Label("OR");

        // layout puts the OR button in the centre pane, and setOrMode(false) then replaces it with
        // the OR label, so a new panel always starts in label mode.
        layout();

        setOrMode(false);
    }

    ClauseGroupPanel(final Supplier<List<MenuEntry<U>>> optionsSupplier,
                     final Supplier<Optional<U>> selectedSupplier,
                     final uk.co.mivotor.utils.W.a.Counters context,
                     final ClauseGroupPanel<U> source)
    {
        // The copy starts as a fresh panel with its own variant and in label mode; the source's OR
        // mode is not carried over.
        this(optionsSupplier, selectedSupplier, context);

        // Create copies of the source's clauses:
        source.clauseList.getItems().stream().map(m -> new AdvancedSearchRule<>(optionsSupplier, context, m))
             .forEach(m -> {
                 // Each source clause is copied through AdvancedSearchRule's copying constructor,
                 // and wiring it here binds its remove and duplicate actions to this panel's list,
                 // not the source's.
                 wireClause(m);
                 clauseList.getItems().add(m);
             });
    }

    final void addGroup(final AndGroup<U> group)
    {
        // Each condition becomes a new clause appended through createClause, which may preset the
        // column from selectedSupplier, and setRule then applies the condition; a group with no
        // conditions adds nothing.
        group.conditions().forEach(m -> {
            final AdvancedSearchRule<U> clause;
            clause = createClause();
            clause.setRule(m);
        });
    }

    final Optional<AndGroup<U>> toGroup()
    {
        final List<Condition<U>> ret;
        ret = new ArrayList<>();

        // Clauses whose getRule is empty are skipped, and the rules keep the list's order.
        clauseList.getItems().forEach(m -> m.getRule().ifPresent(ret::add));

        // With no rule at all the group is reported as absent rather than as an empty AndGroup,
        // e.g. a list of two clauses that both return no rule gives Optional.empty().
        if (ret.isEmpty())
        {
            return Optional.empty();
        }

        return Optional.of(new AndGroup<>(ret));
    }

    final Region asRegion()
    {
        return root;
    }

    final boolean isOrMode()
    {
        return orMode;
    }

    /**
     * true shows the OR button, which runs the setOnAddOr action; false shows the plain OR label.
     */
    final void setOrMode(final boolean orMode)
    {
        this.orMode = orMode;

        centerPane.setCenter(orMode ? orButton : orLabel);
    }

    final void setOnRemove(final uk.co.mivotor.utils.r.VoidCall action)
    {
        // setOnAction replaces any earlier handler, so only the action from the most recent call
        // runs.
        removeButton.setOnAction(e -> action.call());
    }

    final void setOnDuplicate(final uk.co.mivotor.utils.r.VoidCall action)
    {
        duplicateButton.setOnAction(e -> action.call());
    }

    final void setOnAddOr(final uk.co.mivotor.utils.r.VoidCall action)
    {
        orButton.setOnAction(e -> action.call());
    }

    // New clause button
    private Button createAndButton()
    {
        final Button ret;
        // Clicking AND appends a new clause to the list through createClause.
        ret = new ButtonBuilder().text("AND")
                                  .graphic(FontAwesome.Glyph.PLUS)
                                  .onAction((uk.co.mivotor.utils.r.VoidCall) this::createClause)
                                  .elementId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchAddRule(variant))
                                  .build();

        ret.getStyleClass().add("sf-button-confirm");

        return ret;
    }

    private Button createRemoveButton()
    {
        final Button ret;
        ret = new ButtonBuilder().tooltip(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.tooltip.remove_clause"))
                                  .graphic(FontAwesome.Glyph.TRASH)
                                  .elementId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchDeleteClause(variant))
                                  .build();

        return ret;
    }

    private Button createDuplicateButton()
    {
        final Button ret;
        ret = new ButtonBuilder().tooltip(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.tooltip.duplicate_clause"))
                                  .graphic(FontAwesome.Glyph.COPY)
                                  .elementId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchDuplicateClause(variant))
                                  .build();

        return ret;
    }

    // List of clauses
    private ListView<AdvancedSearchRule<U>> createClauseList()
    {
        clauseList = new ListView<>();
        // Each row is fixed at 40 pixels, matching the 40 per row used by the height binding
        // below.
        clauseList.setFixedCellSize(40.0);
        clauseList.setCellFactory(m -> createCell());
        // Preferred height is 40 per clause plus 20, counting at least one row even when empty: 0
        // clauses give 60, 1 clause also 60, 3 clauses give 140.
        clauseList.prefHeightProperty().bind(Bindings.max(1, Bindings.size(clauseList.getItems())).multiply(40).add(20));

        // Placeholder text if necessary:
        {
            final String phtext;
            final TextAlignment aln;

            phtext = uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.placeholder.none_added");
            aln = TextAlignment.CENTER;

            // The placeholder box is shown in the list while it has no clauses.
            clauseList.setPlaceholder(uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(phtext, aln, "placeholder_text"));
        }

        // Clear any ListView selection as soon as it is made:
        clauseList.getSelectionModel().selectedIndexProperty()
                  .addListener((ov, o, n) -> Platform.runLater(() -> clauseList.getSelectionModel()
                                                                               .clearSelection()));

        // Forward an ENTER key press from the ListView to the root and consume it:
        clauseList.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
            // ENTER is re-fired from root and consumed here, so the ListView itself never handles
            // it and handlers on root and its ancestors receive it instead.
            if (e.getCode() == KeyCode.ENTER)
            {
                root.fireEvent(e);
                e.consume();
            }
        });

        return clauseList;
    }

    private static BorderPane createCenterPane()
    {
        final BorderPane ret;

        ret = new BorderPane();
        // Insets are top 20, right 0, bottom 10, left 0, spacing the OR control away from the
        // button row above it.
        ret.setPadding(new Insets(20, 0, 10, 0));

        return ret;
    }

    private static Button createOrButton()
    {
        final Button ret;
        ret = new ButtonBuilder().text("OR")
                                  .graphic(FontAwesome.Glyph.PLUS_SQUARE)
                                  .elementId("advanced_search_dialog_add_clause")
                                  .build();

        ret.getStyleClass().add("sf-button-confirm");

        return ret;
    }

    private void layout()
    {
        final HBox leftButtons;

        // Duplicate and remove sit on the left of the row and AND on the right.
        leftButtons = new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder().addLeft(duplicateButton, removeButton)
                                                      .addRight(andButton)
                                                      .setBordered()
                                                      .setEmbedded()
                                                      .setPadding(new Insets(5))
                                                      .build();

        // Children stack top to bottom: clause list, button row, then the OR pane.
        root.getChildren().addAll(clauseList, leftButtons, centerPane);
        centerPane.setCenter(orButton);
    }

    final AdvancedSearchRule<U> createClause()
    {
        final AdvancedSearchRule<U> ret;

        // The new clause shares this panel's options supplier and context.
        ret = new AdvancedSearchRule<>(optionsSupplier, context);

        // If a column is currently selected it becomes the new clause's column; otherwise
        // setColumn is not called.
        selectedSupplier.get()
                        .ifPresent(ret::setColumn);

        wireClause(ret);

        // Appending to the items makes the ListView show the clause and raises the bound preferred
        // height by 40.
        clauseList.getItems()
                  .add(ret);

        return ret;
    }

    private void wireClause(final AdvancedSearchRule<U> clause)
    {
        // Removal goes by equality on the list items, using the clause instance captured here.
        clause.setOnRemove(() -> clauseList.getItems().remove(clause));
        clause.setOnDuplicate(() -> {
            final AdvancedSearchRule<U> dup;
            // The copy is wired recursively, so it too can be removed or duplicated, and it is
            // appended at the end of the list rather than beside its original.
            dup = new AdvancedSearchRule<>(optionsSupplier, context, clause);

            wireClause(dup);

            clauseList.getItems().add(dup);
        });
    }

    private ClauseCell createCell()
    {
        // ClauseCell requires this panel to be non-null.
        return new ClauseCell(this);
    }
}

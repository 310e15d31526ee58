package uk.co.mivotor.utils.f.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;

/**
 * Abstract base for classes used to populate the tree of panes in the settings dialog.
 *
 * <p> Implements {@link SettingsEntry} with common behaviour as encoded in the {@code final} and {@code protected}
 * methods.
 */
public abstract class AbstractSettingsItem implements SettingsEntry {
    /**
     * Bottom margin of 10 with no top or side spacing; not used by any method shown here.
     */
    private static final Insets INSETS = new Insets(0, 0, 10, 0);

    /**
     * The entries in this dialog (if any). Generally they will be part of some tree.
     */
    protected uk.co.mivotor.utils.f.b.a.RefreshListenerFactory items =
            new uk.co.mivotor.utils.f.b.a.RefreshListenerFactory(this::refreshItems);
    /**
     * Terms are kept in insertion order and duplicates are allowed; a null term is never stored
     * because addSearchTerm drops it.
     */
    private final List<String> searchTerms = new ArrayList<>();
    /**
     * Subclasses fill this list through getControls(); addTo disables each entry when the section
     * is disabled.
     */
    private final LinkedList<Node> controls = new LinkedList<>();

    /**
     * Default accepts every button, so the conjunction over all items in SettingsDialog is decided
     * only by items that override this.
     */
    @Override
    public boolean canApply(ButtonType buttonType) {
        return true;
    }

    @Override
    public void onButton(ButtonType buttonType) {
        // Do nothing
    }

    /**
     * A fresh constant false property on each call, so this item never counts as dirty and
     * listeners attached to it never fire.
     */
    @Override
    public BooleanExpression changedProperty() {
        return new SimpleBooleanProperty(false);
    }

    /**
     * Final so filtering always goes through the registered terms; with no terms this returns
     * false for every pattern.
     */
    @Override
    public final boolean matches(String pattern) {
        return searchTerms.stream()
                          .anyMatch(s -> Searchable.matchesAll(pattern, s));
    }

    /**
     * Re-populates this object's entries; used as the refresh callback of {@link #items}.
     */
    protected abstract void refreshItems();

    /**
     * Add the given {@code term} to this pane's search requirements, if it is non-{@code null}.
     *
     * @param term the term to add to the searches for this config pane
     */
    protected final void addSearchTerm(String term) {
        if (term != null) {
            searchTerms.add(term);
        }
    }

    /**
     * Creates the settings section {@link SectionInfo} for the individual panel.
     *
     * <p> Implementations should consider populating the {@link SectionInfo#infoNode() info node} if absent could lead
     * to user confusion.
     *
     * @return information about the section and the disabled state
     */
    protected abstract SectionInfo createInfo();

    /**
     * Retrieves the currently tracked {@link javafx.scene.control.Control controls}.
     *
     * @return the underlying control collection
     */
    protected final Collection<Node> getControls() {
        return controls;
    }

    /**
     * Populates the given container {@code vBox} with the results of the
     * {@link AbstractSettingsItem#createInfo() section info} for this settings item.
     *
     * @param vBox   the parent pane to add the node to
     * @param parent the parent node to disable if there are no {@link AbstractSettingsItem#getControls()} to organise
     *               disablement
     * @return whether the {@link SectionInfo#infoNode()} was defined
     */
    protected final boolean addTo(VBox vBox, Node parent) {
        // createInfo is called again on each addTo call, so a subclass may return a different
        // section each time.
        SectionInfo sectionInfo = createInfo();
        sectionInfo.infoNode()
                   .ifPresent(infoNode -> {
                       vBox.getChildren()
                           .add(infoNode);
                       // Disabling only happens when an info node exists; a disabled section
                       // without info text leaves every control enabled.
                       if (sectionInfo.isDisabled()) {
                           Collection<Node> controlList = controls;
                           // With no tracked controls the whole parent is disabled instead, and
                           // the method exits early so no controls loop runs.
                           if (controlList.isEmpty()) {
                               // Disable the parent container
                               parent.setDisable(true);
                               return;
                           }
                           // A bound disable property would reject setDisable, so the bound case
                           // is reported with this item's name rather than left to fail inside
                           // JavaFX.
                           for (Node control : controlList) {
                               if (control.disableProperty()
                                          .isBound()) {
                                   throw new IllegalStateException(
                                           "Config control was bound.%nControl: %s in config UI %s".formatted(
                                                   control, getLabel()));
                               }
                               control.setDisable(true);
                           }
                       }
                   });
        // This calls infoNode() again, which builds a second node; only its presence is used here.
        return sectionInfo.infoNode()
                          .isPresent();
    }

    /**
     * Removes all the tracked search terms.
     */
    protected final void clearSearchTerms() {
        searchTerms.clear();
    }
}

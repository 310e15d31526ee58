/*
 * Binds a tab's search field to its project config. The field starts read-only; the action from
 * refreshAction makes it editable, refreshes its placeholder and loads the stored search text.
 * Running a search or emptying the field goes through applySearch, which logs the criteria and,
 * once a project is attached, writes them to the config from the supplier and saves the project.
 * Detaching the project blanks the field.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.column.AbstractColumnType;

public final class TableSearchField extends ProjectBoundItem {

    /**
     * One logger per tab, labelled with the tab title so entries from different tabs can be told
     * apart.
     */
    private final uk.co.mivotor.utils.F.a.UserInteraction searchLog;
    private final Supplier<uk.co.mivotor.analyser.project.config.SearchableTabConfig> configSupplier;
    private final uk.co.mivotor.ui.javafx.a.AdvancedSearchFactory<AbstractColumnType> searchBox;

    TableSearchField(
            String tabTitle,
            MainWindow windowContext,
            uk.co.mivotor.ui.javafx.u.ProjectContext collapseButton,
            Supplier<uk.co.mivotor.analyser.project.config.SearchableTabConfig> configSupplier,
            Supplier<List<AbstractColumnType>> columnTypeGenerator) {
        super(windowContext, collapseButton);

        searchLog = new uk.co.mivotor.utils.F.a.UserInteraction("Table Search Field (%s)".formatted(tabTitle));

        // The search box's callbacks only call applySearch when they fire, so configSupplier need
        // not be assigned yet.
        searchBox = createSearchBox(columnTypeGenerator);
        searchBox.setFieldId(uk.co.mivotor.ui.UiIds.searchBoxId(tabTitle));

        this.configSupplier = configSupplier;
    }

    @Override
    protected void onProjectAttached() {
        // no op
    }

    @Override
    protected void onProjectDetached() {
        searchBox.getField().setText("");
    }

    @Override
    protected void onConfigChanged() {
        // no op
    }

    @Override
    public Node getNode() {
        return searchBox.getField();
    }

    uk.co.mivotor.utils.r.VoidCall refreshAction() {
        return () -> {
            searchBox.getField().setEditable(true);
            searchBox.updatePlaceholder();
            // Runs after the field is made editable and the placeholder updated; the supplier is
            // asked again each time, so the text follows whichever config it currently returns.
            loadSearchText();
        };
    }

    private void loadSearchText() {
        final String text = configSupplier.get().getSearchText();
        searchBox.getField().setText(text);
    }

    private void applySearch(String criteria) {
        searchLog.logAction("Search: [%s]".formatted(criteria));

        // Until project is set, a search is logged but neither stored nor applied.
        if (project != null) {
            configSupplier.get().setSearchText(criteria);
            project.saveConfig();
        }
    }

    private uk.co.mivotor.ui.javafx.a.AdvancedSearchFactory<AbstractColumnType> createSearchBox(Supplier<List<AbstractColumnType>> columnTypeGenerator) {
        final uk.co.mivotor.ui.javafx.a.AdvancedSearchFactory<AbstractColumnType> search = new uk.co.mivotor.ui.javafx.a.AdvancedSearchFactory<>(
                () -> typeItems(columnTypeGenerator),
                () -> firstType(columnTypeGenerator),
                uk.co.mivotor.analyser.j.a.SearchColumn::label);

        HBox.setHgrow(search.getField(), Priority.ALWAYS);

        // The field text is read when the search fires, not when the action is set.
        search.setSearchAction(() -> applySearch(search.getField().getText()));
        // Clearing the field stores an empty criteria string, replacing any saved search with
        // nothing.
        search.setOnEmpty(() -> applySearch(""));
        // Stays read-only until the refreshAction callable runs.
        search.getField().setEditable(false);
        return search;
    }

    /**
     * Column types are read again from the generator each time, filtered by isSupported, so the
     * choices follow the current columns.
     */
    private static List<uk.co.mivotor.utils.bg.controls.MenuEntry<AbstractColumnType>> typeItems(Supplier<List<AbstractColumnType>> columnTypeGenerator) {
        return columnTypeGenerator.get().stream()
                .filter(AbstractColumnType::isSupported)
                .map(t -> new uk.co.mivotor.utils.bg.controls.MenuEntry<AbstractColumnType>(null, t))
                .toList();
    }

    /**
     * Gives an empty Optional when no column type is supported; the generator is read again on
     * each call.
     */
    private static Optional<AbstractColumnType> firstType(Supplier<List<AbstractColumnType>> columnTypeGenerator) {
        return columnTypeGenerator.get().stream()
                .filter(AbstractColumnType::isSupported)
                .findFirst();
    }
}

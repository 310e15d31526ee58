package uk.co.mivotor.utils.presets_list;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Displays presets in such way that they can be selected.
 *
 * @param <T> the data type
 */
public abstract class PresetsListPanel<T extends Preset> extends AbstractPresetsPane<T> {

    /**
     * A tab pane with two tables:
     * One for the user's presets and one for presets coming from the resources
     */
    private TabPane tabPane;

    /**
     * The table with the presets included in the distribution.
     */
    private PresetTable<T> presetTable;

    /**
     * Indicates when certain operations are in progress.
     */
    private BusyIndicator busyIndicator = new EmptyPresetListener();

    /**
     * Creates a presets list panel.
     * @param node the owner node
     * @param usageTracker the user usage tracker
     * @param uiConfig remembers the last directory of an import or export
     * @param onChange consumes the selected presets for insert action
     * @param presetStore the preset store
     */
    protected PresetsListPanel(
        final Node node,
        final AnalyticsTracker usageTracker,
        final NameHolder uiConfig,
        final Consumer<List<T>> onChange,
        final PresetStore presetStore
    ) {
        // The store and callbacks go to the base pane. The busy indicator stays a no-op until
        // setBusyIndicator is called.
        super(node, usageTracker, uiConfig, onChange, presetStore);
    }

    /**
     * Assigns this instance a busy indicator.
     *
     * @param busyIndicator an indicator
     */
    final void setBusyIndicator(final BusyIndicatorAdapter busyIndicator) {
        this.busyIndicator = busyIndicator;
    }

    @Override
    protected final void dispatchPresets(
        final List<T> presets,
        final Consumer<List<T>> onDone
    ) {
        super.dispatchPresets(presets, onDone);
        // The indicator begins after the presets are handed off and is never ended here. With the
        // popup adapter, the popup stays hidden once presets are dispatched.
        busyIndicator.begin();
    }

    @Override
    protected void importPresets() {
        // Each begin is paired with an end around the base operation. If the base call throws, end
        // is skipped and the indicator stays busy.
        busyIndicator.begin();
        super.importPresets();
        busyIndicator.end();
    }

    @Override
    protected void exportPresets() {
        busyIndicator.begin();
        super.exportPresets();
        busyIndicator.end();
    }

    @Override
    protected void deletePresets() {
        busyIndicator.begin();
        super.deletePresets();
        busyIndicator.end();
    }

    @Override
    protected void renamePreset() {
        busyIndicator.begin();
        super.renamePreset();
        busyIndicator.end();
    }

    /**
     * Creates the tab pane holding the user presets table and the system presets table.
     *
     * @return the tab pane
     */
    @Override
    protected final Node createPaneNode() {
        // The system table's double-click or Enter dispatches its selection the same way as the
        // Insert button. It starts with no extra columns.
        presetTable = new PresetTable<>(
            "presets_list.system",
            usageTracker,
            new InsertDuplicateActions<>(this),
            this::getPresets,
            list -> dispatchPresets(list, onPresetsChanged),
            Collections.emptyList()
        );

        tabPane = new TabPane();
        // Switching tabs clears both tables' selections. This keeps a hidden table's selection
        // from feeding Insert or Duplicate, which act on the selected tab only.
        tabPane.getSelectionModel().selectedIndexProperty().addListener((_1, _2, _3) -> {
            userPresets.clearSelection();
            presetTable.clearSelection();
        });
        // Both tabs are fixed, so getUserPresets can always rely on a tab being selected.
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        tabPane.setPrefWidth(700);

        final var userTab = new Tab(userPresets.getName(), buildLayout());
        userTab.setId("user_tab_id");
        // The user data links each tab to its table, and getUserPresets reads it back from the
        // selected tab.
        userTab.setUserData(userPresets);

        final var sampleName = presetTable.getName();
        final var samplePane = new BorderPane();
        samplePane.setCenter(presetTable.getNode());
        samplePane.setBottom(
                new ButtonRowBuilder()
                        .addRight(createDuplicateButton(), createInsertButton())
                        .addLeft()
                        .setPadding(new Insets(5))
                        .build()
        );
        final var sampleTab = new Tab(sampleName, samplePane);
        sampleTab.setId("sample_tab_id");
        sampleTab.setUserData(presetTable);
        // With no system presets the tab is shown but cannot be opened.
        sampleTab.setDisable(presetTable.isEmpty());

        // The system tab comes first, and is selected by default, only when the user has no
        // presets and system presets exist. Otherwise the user tab leads.
        if (presetManager.loadAll().isEmpty() && !presetTable.isEmpty()) {
            tabPane.getTabs().addAll(sampleTab, userTab);
        } else {
            tabPane.getTabs().addAll(userTab, sampleTab);
        }

        return tabPane;
    }

    /**
     * Returns the selected tab's preset table.
     *
     * @return a table of presets
     */
    @Override
    protected final PresetTable<T> getUserPresets() {
        // The table shown in the selected tab is returned, so on the system tab this is the system
        // table despite the method name. The cast holds because only PresetTable values are stored
        // as tab user data.
        return (PresetTable<T>) tabPane.getSelectionModel().getSelectedItem().getUserData();
    }

    /**
     * Selects the tab showing the given table.
     *
     * @param table a presets table
     */
    @Override
    protected final void onTableReady(final PresetTable<T> table) {
        // The tab is matched by its translated title. Two tables with the same display name would
        // resolve to the first tab, and no match throws NoSuchElementException.
        final var tab = tabPane.getTabs().stream()
            .filter(tabAttempt -> tabAttempt.getText().equals(table.getName()))
            .findFirst()
            .orElseThrow();
        tabPane.getSelectionModel().select(tab);
    }

    /**
     * Registers the actions specific to this panel.
     */
    @Override
    protected final void initActions() {
        // A null label with an icon gives an icon-only button.
        actions.put(PresetAction.NEW, new PresetButtonSpec(
            null,
            UiStrings.translate("presets_list.new.tooltip"),
            () -> IconFactory.createIcon(FontAwesome.Glyph.PLUS),
            this::createPreset
        ));

        actions.put(PresetAction.INSERT, new PresetButtonSpec(
            UiStrings.translate("presets_list.presets.insert"),
            null,
            null,
            () -> {
                // The selection is taken from whichever tab is active. The popup is hidden after
                // dispatch and is not shown again here.
                onPresetsChanged.accept(getUserPresets().getSelectedPresets());
                busyIndicator.begin();
            }
        ));

        actions.put(PresetAction.EDIT, new PresetButtonSpec(
            UiStrings.translate("presets_list.presets.edit"),
            UiStrings.translate("presets_list.presets.edit.tooltip"),
            () -> IconFactory.createIcon(FontAwesome.Glyph.EDIT),
            this::editSelected
        ));

        actions.put(PresetAction.DUPLICATE, new PresetButtonSpec(
            UiStrings.translate("presets_list.presets.duplicate"),
            UiStrings.translate("presets_list.presets.duplicate.tooltip"),
            () -> IconFactory.createIcon(FontAwesome.Glyph.COPY),
            this::duplicateSelected
        ));
    }

    @Override
    protected final Node createBottomBar() {
        // The New button drops its text and shows only its icon.
        final var row = new ButtonRowBuilder()
                .addLeft(createDeleteButton(), actions.get(PresetAction.NEW).toButton().text((String) null)
                        .id("presets_list_new_button_id").build());
        final var editButton = actions.get(PresetAction.EDIT).toButton().text((String) null).disabled()
                .id("presets_list_edit_button_id").build();
        /*
         * Don't allow users to edit a range of presets.
         */
        userPresets.selectedItemProperty().addListener((_1, _2, selected) -> {
            // Edit is enabled only for a single selected row.
            editButton.setDisable(selected == null || userPresets.hasMultipleSelection());
        });
        return row
                .addRight(
                        editButton,
                        createDuplicateButton(),
                        createInsertButton()
                )
                .setPadding(new Insets(5))
                .setEmbedded()
                .setBordered()
                .build();
    }

    @Override
    protected final ContextMenuItemsFactory<T> createTableFactory() {
        return new PresetsContextActions(this);
    }

    /**
     * Passes this pane to the requestor.
     *
     * @return a JavaFX node
     */
    public final Node getNode() {
        // The owner node passed at construction is returned, not the tab pane built by
        // createPaneNode.
        return ownerNode;
    }

    /**
     * Reveals to the user a dialog in edit mode for the given {@code preset}.
     *
     * @param preset a preset to edit
     */
    protected abstract void editPreset(final T preset);

    /**
     * Creates a new preset and adds it to the user presets.
     */
    private void createPreset() {
        createUserPresets(List.of(createNewPreset()));
    }

    /**
     * Creates a new button to insert the selected presets.
     *
     * @return a button
     */
    private Button createInsertButton() {
        // Insert starts disabled and is the default button, so Enter on the dialog fires it.
        final var insertButton = actions.get(PresetAction.INSERT).toButton().disabled()
                .id("presets_list_insert_button_id").build();
        insertButton.setDefaultButton(true);

        // Both tables drive the same button, so the last table whose selection changed decides its
        // state. Tab switches clear both selections, which disables it.
        userPresets.selectedItemProperty().addListener((_1, _2, selected) -> insertButton.setDisable(selected == null));
        presetTable.selectedItemProperty().addListener((_1, _2, selected) -> insertButton.setDisable(selected == null));

        return insertButton;
    }

    /**
     * Opens the first selected preset for editing, then refreshes the user presets and reselects it.
     */
    private void editSelected() {
        // Only the first selected preset is edited. Afterwards the user table is reloaded and that
        // preset is reselected by path, because the reload replaces the row objects.
        final var presets = getUserPresets().getSelectedPresets();
        if (!presets.isEmpty()) {
            busyIndicator.begin();
            final var top = presets.getFirst();
            editPreset(top);
            userPresets.refresh();
            userPresets.select(top);
            busyIndicator.end();
        }
    }

    /**
     * Creates a new button to duplicate the selected presets.
     *
     * @return a button
     */
    private Button createDuplicateButton() {
        final var copyButton = actions.get(PresetAction.DUPLICATE).toButton().text((String) null)
            .id("presets_list_duplicate_button_id")
            .disabled()
            .build();
        userPresets.selectedItemProperty().addListener((_1, _2, selected) -> {
            copyButton.setDisable(selected == null);
        });
        presetTable.selectedItemProperty().addListener((_1, _2, selected) -> {
            copyButton.setDisable(selected == null);
        });
        return copyButton;
    }

    /**
     * Adds copies of the selected presets to the user presets.
     */
    protected void duplicateSelected() {
        final var presets = getUserPresets().getSelectedPresets();
        if (!presets.isEmpty()) {
            // Duplicating from either tab always adds the copies to the user presets.
            createUserPresets(presets);
        }
    }

    /**
     * Supplies the presets shown in the system presets table.
     *
     * @return the presets
     */
    protected abstract List<T> getPresets();

}

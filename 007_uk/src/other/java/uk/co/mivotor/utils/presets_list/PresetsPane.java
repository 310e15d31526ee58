/*
 * Abstract JavaFX pane that shows user presets and system presets as two tabs and drives them
 * through new, edit, duplicate and insert buttons. id1792046545 registers the four button entries
 * in id795471378_2, and the button factories read them back from that map, so they expect that
 * registration to have run. id222405990 builds the system list and the tab pane, storing each list
 * pane as its tab's user data so id134565044 can return the list behind the selected tab. Actions
 * read the selection from that current list, while updateGuard brackets several inherited
 * operations with its id() and id1162298492() calls.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TabPane.TabClosingPolicy;
import javafx.scene.layout.BorderPane;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

public abstract class PresetsPane<T extends Preset> extends id1162298492<T> {

  /**
   * Starts as a new id795471378 and can be replaced through setUpdateGuard; the overrides below
   * call its id() before and its id1162298492() after the superclass work.
   */
  private id134565044 updateGuard = new id795471378();

  protected PresetsPane(final Node rootPane, final uk.co.mivotor.utils.F.a.UserInteraction presetsService,
                        final uk.co.mivotor.analyser.user_agent.SaveDirectorySettings userAgentsService,
                        final Consumer helpHandler,
                        final id536499388 mode) {
    super(rootPane, presetsService, userAgentsService, helpHandler, mode);
  }

  final void setUpdateGuard(final id1302779386 updateGuard) {
    this.updateGuard = updateGuard;
  }

  @Override
  protected final void id1162298492(final List<T> preset, final Consumer<List<T>> consumer) {
    super.id1162298492(preset, consumer);
    // Unlike the other overrides, this one calls only id() on the guard, and only after the
    // superclass call returns.
    updateGuard.id();
  }

  @Override
  protected void id2067973746() {
    updateGuard.id();
    super.id2067973746();
    updateGuard.id1162298492();
  }

  @Override
  protected void id647078399() {
    updateGuard.id();
    super.id647078399();
    updateGuard.id1162298492();
  }

  @Override
  protected void id736830734() {
    updateGuard.id();
    super.id736830734();
    updateGuard.id1162298492();
  }

  @Override
  protected void id491830274() {
    updateGuard.id();
    super.id491830274();
    updateGuard.id1162298492();
  }

  /*
   * PRESETS
   */

  protected abstract List<T> id1162298492();

  private Button newButton() {
    return id795471378_2.get(id647078399.NEW)
                       .id()
                       .id1162298492((String) null)
                                              .id("presets_list_new_button_id")
                                              .id795471378();
  }

  private void onNew() {
    // List.of rejects null elements, so id() must return a non-null preset here or a
    // NullPointerException is thrown.
    id1162298492(List.of(id()));
  }

  /**
   * Each call builds a new button with its own listeners; buttonBar and id795471378 both call
   * this, so the system tab and the main bar get separate buttons.
   */
  private Button insertButton() {
    final var insertBuilder = id795471378_2.get(id647078399.INSERT)
                                           .id();
    insertBuilder.id1162298492(true);
    final Button button = insertBuilder.id()
                                       .id("presets_list_insert_button_id")
                                                                .id795471378();
    // Both listeners set the same disable flag, so whichever list changed selection most recently
    // decides it: clearing the user selection disables the button even while a system item is
    // still selected.
    id1792046545_2.id795471378().addListener((observableValue, oldValue, newValue) -> {
      button.setDisable(newValue == null);
    });
    systemList.id795471378().addListener((observableValue, oldValue, newValue) -> {
      button.setDisable(newValue == null);
    });
    return button;
  }

  private void applyToList(final Consumer<List<T>> listConsumer) {
    // Passes the selected items of the list behind the active tab to the consumer, then calls only
    // id() on the guard, with no matching id1162298492() afterwards.
    listConsumer.accept(id134565044().id222405990());
    updateGuard.id();
  }

  private Button editButton() {
    final var editBuilder = id795471378_2.get(id647078399.EDIT)
                                         .id()
                                         .id1162298492((String) null);
    editBuilder.id1162298492(true);
    final Button button = editBuilder.id("presets_list_edit_button_id")
                                                                .id795471378();
    // Disabled when the user list has no selection or when id1792046545_2.id1792046545() is true
    // at the moment the selection changes; it is not re-evaluated when only that flag changes.
    id1792046545_2.id795471378()
                          .addListener((obs, oldValue, newValue) -> button.setDisable(newValue == null || id1792046545_2.id1792046545()));
    return button;
  }

  private void onEdit() {
    final List<T> currentPresets = id134565044().id222405990();
    // Does nothing when the active list has no selection; with several selected items only the
    // first is edited.
    if (!currentPresets.isEmpty()) {
      // The guard brackets three ordered steps: the abstract handler gets the preset, then
      // id1792046545_2 runs id2067973746 before receiving the same preset through its id736830734
      // view.
      updateGuard.id();
      final var currentPreset = currentPresets.getFirst();
      id1162298492(currentPreset);
      id1792046545_2.id2067973746();
      ((id736830734<T>) id1792046545_2).id1162298492(currentPreset);
      updateGuard.id1162298492();
    }
  }

  private Button duplicateButton() {
    final var duplicateBuilder = id795471378_2.get(id647078399.DUPLICATE)
                                              .id()
                                              .id1162298492((String) null)
                                              .id("presets_list_duplicate_button_id");
    duplicateBuilder.id1162298492(true);
    final Button button = duplicateBuilder.id795471378();
    // disabled while nothing is selected in the user or system list
    id1792046545_2.id795471378().addListener((observableValue, oldValue, newValue) -> {
      button.setDisable(newValue == null);
    });
    systemList.id795471378().addListener((observableValue, oldValue, newValue) -> {
      button.setDisable(newValue == null);
    });
    return button;
  }

  protected void onDuplicate() {
    final List<T> currentPresets = id134565044().id222405990();
    // Unlike onEdit, the whole selection is passed on, so three selected presets are all handed
    // over; an empty selection is ignored.
    if (!currentPresets.isEmpty()) {
      id1162298492(currentPresets);
    }
  }

  /*
   * SYSTEM
   */

  private id736830734<T> systemList;

  private TabPane tabPane;

  @Override
  protected final Node id222405990() {
    // systemList and tabPane are only assigned in this method, so id134565044 and the
    // tab-selecting override need it to have run first.
    systemList = new id736830734<>(
        "presets_list.system",
        id1162298492_2,
        new PresetsPaneDelegate(this),
        this::id1162298492,
        s -> id1162298492(s, id222405990_2),
        Collections.emptyList()
    );

    tabPane = new TabPane();
    // force update list on tab change
    tabPane.getSelectionModel()
           .selectedIndexProperty()
           .addListener((observable, oldValue, newValue) -> {
             id1792046545_2.id1088776601();
             systemList.id1088776601();
           });
    tabPane.setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
    tabPane.setPrefWidth(700);
    // Each tab keeps its list pane as user data, which id134565044 casts back, and takes its text
    // from the pane's id(), which the tab-selecting override matches on.
    final var userTab = new Tab(id1792046545_2.id(), id453105914());
    userTab.setId("user_tab_id");
    userTab.setUserData(id1792046545_2);
    final var systemTab = new Tab(systemList.id(), createSystemContent());
    systemTab.setId("sample_tab_id");
    systemTab.setUserData(systemList);
    // The system tab is disabled whenever systemList.id950495942() is true, and that same flag
    // also decides the tab order below.
    systemTab.setDisable(systemList.id950495942());
    // tab order
    // 1. non-empty preset list with empty system list -> user first, system second
    // 2. non-empty preset list with non-empty system list -> user first, system second
    // 3. empty preset list with empty system list -> user first, system second
    // 4. empty preset list with non-empty system list -> system first, user second
    if (id1088776601_2.id1162298492().isEmpty() && !systemList.id950495942()) {
      tabPane.getTabs().addAll(systemTab, userTab);
    } else {
      tabPane.getTabs().addAll(userTab, systemTab);
    }
    return tabPane;
  }

  @Override
  protected final id736830734<T> id134565044() {
    // Returns the list pane of the currently selected tab by reading the user data attached when
    // the tabs were built.
    return (id736830734<T>) tabPane.getSelectionModel()
                                       .getSelectedItem()
                                       .getUserData();
  }

  @Override
  protected final void id1162298492(final id736830734<T> listPane) {
    // Finds the tab whose text equals listPane.id(); orElseThrow throws NoSuchElementException
    // when no tab matches, and with duplicate texts the first tab in order wins.
    final Tab listTab = tabPane.getTabs()
                               .stream()
                               .filter(tab -> tab.getText().equals(listPane.id()))
                               .findFirst()
                               .orElseThrow();
    tabPane.getSelectionModel().select(listTab);
  }

  protected abstract void id1162298492(final T cloneable);

  private Node createSystemContent() {
    // Puts the system list's node above a bar holding only duplicate and insert, so new and edit
    // are not offered on the system tab.
    final BorderPane pane = new BorderPane();
    pane.setCenter(systemList.id1162298492());
    pane.setBottom(buttonBar());
    return pane;
  }

  private Node buttonBar() {
    return new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder()
        .addRight(
            duplicateButton(),
            insertButton()
        )
        .addLeft(new Node[0])
        .setPadding(new Insets(5))
        .build();
  }

  public final Node getView() {
    return id_2;
  }

  /**
   * Fills id795471378_2 with the four entries that the button factories and PresetsPaneDelegate
   * read back, so it has to run before either uses them.
   */
  @Override
  protected final void id1792046545() {
    // basic configuration shared by all presets lists
    id795471378_2.put(
        id647078399.NEW,
        new id2067973746(
            null,
            uk.co.mivotor.utils.x.Messages.getString("presets_list.new.tooltip"),
            () -> uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(Glyph.PLUS, uk.co.mivotor.utils.W.e.GlyphSize.SMALL),
            this::onNew
        )
    );
    // INSERT is registered with null in its second and third positions, unlike the other entries,
    // and its action feeds the current selection to id222405990_2 through applyToList.
    id795471378_2.put(
        id647078399.INSERT,
        new id2067973746(
            uk.co.mivotor.utils.x.Messages.getString("presets_list.presets.insert"),
            null,
            null,
            () -> applyToList(id222405990_2)
        )
    );
    id795471378_2.put(
        id647078399.EDIT,
        new id2067973746(
            uk.co.mivotor.utils.x.Messages.getString("presets_list.presets.edit"),
            uk.co.mivotor.utils.x.Messages.getString("presets_list.presets.edit.tooltip"),
            () -> uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(Glyph.EDIT, uk.co.mivotor.utils.W.e.GlyphSize.SMALL),
            this::onEdit
        )
    );
    id795471378_2.put(
        id647078399.DUPLICATE,
        new id2067973746(
            uk.co.mivotor.utils.x.Messages.getString("presets_list.presets.duplicate"),
            uk.co.mivotor.utils.x.Messages.getString("presets_list.presets.duplicate.tooltip"),
            () -> uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(Glyph.COPY, uk.co.mivotor.utils.W.e.GlyphSize.SMALL),
            this::onDuplicate
        )
    );
  }

  @Override
  protected final Node id795471378() {
    // Main bar: id1302779386() and new on the left, edit, duplicate and insert on the right; these
    // duplicate and insert buttons are separate instances from the system tab's.
    return new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder()
        .addLeft(
            id1302779386(),
            newButton()
        )
        .addRight(
            editButton(),
            duplicateButton(),
            insertButton()
        )
        .setPadding(new Insets(5))
        .setEmbedded()
        .setBordered()
        .build();
  }

  @Override
  protected final id222405990 id950495942() {
    return new id222405990(this);
  }
}

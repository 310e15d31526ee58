/*
 * Shows the user's stored presets and the sample presets in two tabs inside a pop-over. initialise
 * fills the shared actions map, and the button builders and context-menu factories look those
 * actions up by key, so it has to have run before them. getUserPresets resolves the active table
 * from whichever tab is selected, so most actions work on the sample table while its tab is shown.
 * Sample presets are read from class-path resources and parsed by the preset store. Import,
 * export, delete, rename and edit hide the pop-over, do their work, then show it again.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.ExtractionView;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.PopOverWrapper;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;

/**
 * Pane that lists the user's presets and the sample presets in separate tabs.
 *
 * @param <T> the type of objects being edited
 */
public abstract class PresetsListPane<T extends AbstractPreset<T>> extends BasePresetsPane<T> {
  private static final Logger logger = LogManager.getLogger(PresetsListPane.class);

  /**
   * A single pop-over, reused each time it is shown or hidden.
   */
  private final PopOverWrapper popOver;

  /**
   * Table of sample presets, assigned in createRoot, so it is null until that runs.
   */
  private PresetTable<T> presetSection;
  private TabPane tabPane;

  protected PresetsListPane(Node parent,
                            String name,
                            ExtractionView extractionView,
                            Consumer<List<T>> presetsListener,
                            PresetStore<T> presetStore) {

    super(parent, name, extractionView, presetsListener, presetStore);

    PopOverWrapper popOver = new PopOverWrapper(tabPane);
    popOver.setArrowLocation(PopOver.ArrowLocation.BOTTOM_CENTER);
    // Lets Escape dismiss the pop-over while focus is inside it.
    popOver.addEventFilter(
            KeyEvent.KEY_PRESSED,
            e -> {
              if (e.getCode() == KeyCode.ESCAPE) {
                popOver.hide();
              }
            });

    this.popOver = popOver;
  }

  /**
   * Waits 100 ms on a one-cycle timeline before showing at the toolbar node. Callers such as
   * importPresets call this right after hide() and the base operation, so the show always lands on
   * a later frame.
   */
  public final void showPopOver() {

    KeyFrame streamTimeline =
            new KeyFrame(
                    Duration.millis(100.),
                    event -> popOver.showAt(toolbarNode)
            );

    Timeline timeline = new Timeline(streamTimeline);
    timeline.play();
  }

  @Override
  protected final void publish(List<T> presets, Consumer<List<T>> presetListener) {
    // The sample table uses this as its callback too, so publishing from either tab closes the
    // pop-over.
    super.publish(presets, presetListener);
    popOver.hide();
  }

  @Override
  protected void importPresets() {
    // Hide, run the base operation, then show again: export, delete and rename follow the same
    // order.
    popOver.hide();
    super.importPresets();
    showPopOver();
  }

  @Override
  protected void exportPresets() {
    popOver.hide();
    super.exportPresets();
    showPopOver();
  }

  @Override
  protected void deletePresets() {
    popOver.hide();
    super.deletePresets();
    showPopOver();
  }

  @Override
  protected void renamePreset() {
    popOver.hide();
    super.renamePreset();
    showPopOver();
  }

  /**
   * Resource names of the sample presets, relative to the folder named by namePrefix; uniqueName
   * turns them into absolute paths.
   */
  protected abstract List<String> getResourcePaths();

  /**
   * editSelected calls this with the first selected preset while the pop-over is hidden, then
   * reloads the user table.
   */
  protected abstract void applyPreset(T preset);

  @Override
  protected final Node createRoot() {

    // The sample table is given loadSamplePresets as its source and starts from an empty list.
    // Choosing a preset publishes it just as the user table does.
    presetSection = new PresetTable<>(
            Messages.get("presets_list.system"),
            new SampleTabActions(this),
            this::loadSamplePresets,
            presets -> publish(presets, presetsListener),
            Collections.emptyList()
    );

    // clear both selections whenever the selected tab changes
    tabPane = new TabPane();
    // Both tables are cleared on every tab switch, so actions never run on a selection left in the
    // tab that is no longer shown.
    tabPane.getSelectionModel().selectedIndexProperty()
            .addListener((observable, oldValue, newIndex) -> {
              userPresets.clearSelection();
              presetSection.clearSelection();
            });

    tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
    tabPane.setPrefWidth(700);

    final String userListName = userPresets.getListName();
    Node userNode = createUserPresetsNode();
    Tab userPresetsTab = new Tab(userListName, userNode);
    userPresetsTab.setId("user_tab_id");
    // Each tab stores its table as user data, and getUserPresets reads it back from the selected
    // tab.
    userPresetsTab.setUserData(userPresets);

    final String sampleListName = presetSection.getListName();
    BorderPane samplePresetsNode = new BorderPane();
    samplePresetsNode.setCenter(presetSection.getNode());
    samplePresetsNode.setBottom(new ButtonRowBuilder()
            .addRight(
                    createDuplicateButton(),
                    createInsertButton()
            )
            .addLeft()
            .withPadding(new Insets(5))
            .build()
    );

    Tab samplePresetsTab = new Tab(sampleListName, samplePresetsNode);
    samplePresetsTab.setId("sample_tab_id");
    samplePresetsTab.setUserData(presetSection);
    samplePresetsTab.setDisable(presetSection.isEmpty());

    // The sample tab goes first only when nothing is stored and samples exist. For example, zero
    // stored presets and three samples give the order sample, user; one stored preset gives user,
    // sample.
    if (presetStore.loadAll().isEmpty() && !presetSection.isEmpty()) {
      tabPane.getTabs().addAll(samplePresetsTab, userPresetsTab);
    } else {
      tabPane.getTabs().addAll(userPresetsTab, samplePresetsTab);
    }

    return tabPane;
  }

  @Override
  protected final PresetTable<T> getUserPresets() {
    // Returns the table behind the selected tab, which may be the sample table despite the method
    // name. The cast relies on both tabs holding a PresetTable as user data.
    return (PresetTable<T>) tabPane.getSelectionModel()
            .getSelectedItem()
            .getUserData();
  }

  @Override
  protected final void onUserPresetsSet(PresetTable<T> userPresets) {

    // Finds the tab by matching its title to the table's list name. The first match wins, and
    // NoSuchElementException is thrown if no tab matches.
    Tab first = tabPane
            .getTabs()
            .stream()
            .filter(tab -> tab.getText().equals(userPresets.getListName()))
            .findFirst()
            .orElseThrow();

    tabPane.getSelectionModel().select(first);
  }

  @Override
  protected final void initialise() {

    // Registers the entries that createBottomBar, createInsertButton, createDuplicateButton and
    // the context-menu factories fetch by key without checking.
    actions.put(PresetActionType.NEW, new PresetAction(
            null,
            Messages.get("presets_list.new.tooltip"),
            () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.PLUS),
            this::createNew
    ));
    actions.put(PresetActionType.INSERT, new PresetAction(
            Messages.get("presets_list.presets.insert"),
            null,
            null,
            () -> {
              // Inserts the selection of whichever tab is shown, then closes the pop-over.
              presetsListener.accept(getUserPresets().getSelectedPresets());
              popOver.hide();
            }
    ));
    actions.put(PresetActionType.EDIT, new PresetAction(
            Messages.get("presets_list.presets.edit"),
            Messages.get("presets_list.presets.edit.tooltip"),
            () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.EDIT),
            this::editSelected
    ));
    actions.put(PresetActionType.DUPLICATE, new PresetAction(
            Messages.get("presets_list.presets.duplicate"),
            Messages.get("presets_list.presets.duplicate.tooltip"),
            () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.COPY),
            this::duplicateSelected
    ));
  }

  @Override
  protected final Node createBottomBar() {

    Button deleteButton = buildDeleteButton();
    Button newButton = actions.get(PresetActionType.NEW).button()
            .text(null)
            .fxId("presets_list_new_button_id")
            .build();

    ButtonRowBuilder leftButtons = new ButtonRowBuilder().addLeft(
            deleteButton,
            newButton
    );

    Button editButton = actions.get(PresetActionType.EDIT).button()
            .text(null)
            .withIcon()
            .fxId("presets_list_edit_button_id")
            .build();
    // Edit is enabled only for exactly one selected user preset; it does not listen to the sample
    // table.
    userPresets.selectedItemProperty().addListener(
            (obs, old, curr) -> editButton.setDisable(curr == null || userPresets.hasMultipleSelection())
    );

    Button duplicateButton = createDuplicateButton();
    Button insertButton = createInsertButton();
    return leftButtons.addRight(
                    editButton,
                    duplicateButton,
                    insertButton
            )
            .withPadding(new Insets(5))
            .withEmbedded()
            .withBorders()
            .build();
  }

  private Button createInsertButton() {

    Button button = actions.get(PresetActionType.INSERT).button()
            .withIcon()
            .asDefault()
            .fxId("presets_list_insert_button_id")
            .build();
    // Two insert buttons are built, one per tab. Each listens to both tables, so the latest
    // selection change in either one sets its state.
    userPresets.selectedItemProperty().addListener(
            (obs, old, curr) -> button.setDisable(curr == null)
    );
    presetSection.selectedItemProperty().addListener(
            (obs, old, curr) -> button.setDisable(curr == null)
    );
    return button;
  }

  private Button createDuplicateButton() {

    Button duplicateButton = actions.get(PresetActionType.DUPLICATE).button()
            .text(null)
            .fxId("presets_list_duplicate_button_id")
            .withIcon()
            .build();

    userPresets.selectedItemProperty().addListener(
            (obs, old, curr) -> duplicateButton.setDisable(curr == null)
    );

    presetSection.selectedItemProperty().addListener(
            (obs, old, curr) -> duplicateButton.setDisable(curr == null)
    );

    return duplicateButton;
  }

  @Override
  protected final ContextMenuFactory<T> createUserSource() {
    return new UserTabActions(this);
  }

  /**
   * Adds a single new preset from createPreset to the user presets.
   */
  private void createNew() {
    createNewUserPresets(List.of(createPreset()));
  }

  private void editSelected() {

    List<T> selectedPresets = getUserPresets().getSelectedPresets();

    if (!selectedPresets.isEmpty()) {
      popOver.hide();
      // Only the first preset of a multiple selection is edited. It is selected again after the
      // reload so its row stays highlighted.
      T selected = selectedPresets.getFirst();
      applyPreset(selected);
      userPresets.reload();
      userPresets.selectPreset(selected);
      showPopOver();
    }
  }

  /**
   * Copies every selected preset, from either tab, into the user presets; an empty selection does
   * nothing.
   */
  protected void duplicateSelected() {
    List<T> selectedPresets = getUserPresets().getSelectedPresets();

    if (!selectedPresets.isEmpty()) {
      createNewUserPresets(selectedPresets);
    }
  }

  /**
   * Each resource name is made absolute. Resources that are missing (null stream) and presets the
   * store fails to parse (null) are dropped. The rest are sorted by name in case-sensitive String
   * order.
   */
  private List<T> loadSamplePresets() {
    return getResourcePaths()
            .stream()
            .map(this::uniqueName)
            .map(this.getClass()::getResourceAsStream)
            .filter(Objects::nonNull)
            .map(PresetsListPane::readStream)
            .map(presetStore::parsePreset)
            .filter(Objects::nonNull)
            .sorted((a, b) -> a.getName().compareTo(b.getName()))
            .toList();
  }

  /**
   * Reads the whole stream as UTF-8. On IOException it logs the error and returns the empty
   * starting value instead of throwing, so the stream pipeline carries on.
   */
  private static String readStream(InputStream inputStream) {
    String result = "";
    try {
      result = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      logger.error(() -> "Failed to convert InputStream to String" + e, e);
    }
    return result;
  }

  /**
   * A leading slash makes getResourceAsStream resolve from the class-path root rather than this
   * class's package. For example, namePrefix "p" and "a.json" give "/p/a.json".
   */
  private String uniqueName(String name) {
    return "/" + namePrefix + "/" + name;
  }
}

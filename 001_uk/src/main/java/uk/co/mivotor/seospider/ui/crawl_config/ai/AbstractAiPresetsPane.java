package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow;
import static uk.co.mivotor.utils.bg.fx.controls.Placeholders.createTextBox;
import static uk.co.mivotor.utils.bg.fx.controls.TextFlows.newTextFlow;
import static uk.co.mivotor.utils.text.TextUtils2.uniqueName;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetList;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.store.KeyIndex;
import uk.co.mivotor.utils.store.Keyed;
import uk.co.mivotor.utils.presets_list.PresetPopupHandler;

/**
 * Pane listing AI prompts, with buttons to add, add from the preset library and delete them.
 *
 * @param <I> the info type
 * @param <R> the row cell contents
 */
public abstract class AbstractAiPresetsPane<
    I extends AbstractAiInfo<I>,
    R extends AiConfigPanel<I>
> extends ConfigSection {

    private static final Logger LOG = LogManager.getLogger(AbstractAiPresetsPane.class);
    private final AnalyticsTracker tracker;
    /**
     * List of prompt rows.
     */
    private ListView<R> listView;
    /**
     * True once the list holds 100 or more rows; the add buttons are disabled while it is true.
     */
    protected final BooleanBinding full;
    private final PromptTestCase testCase;
    /**
     * Rows indexed by their key.
     */
    private final KeyIndex<String, R> index;

    protected AbstractAiPresetsPane(CrawlConfigContext crawlConfigContext, String aiProviderName, TextFlow intro, PromptTestCase testCase, int maxPrompts) {
        super(crawlConfigContext, "configuration.ai.prompts.title", intro);
        tracker = new AnalyticsTracker(aiProviderName + " Prompt Config UI");
        this.testCase = testCase;
        String placeholder = "configuration.ai.prompts.placeholder";
        listView = new ListView<>(); {
            listView.setFixedCellSize(40.0);
            listView.setCellFactory(view -> new AiListCell<>());
            // Selection is cleared on a later pulse, not inside the listener, because clearing it
            // here would fire this same listener again mid-change.
            listView.getSelectionModel().selectedIndexProperty().addListener((o, oldValue, value) ->
                    /*
                     * Clear the selected index once the selection has been processed.
                     */
                    Platform.runLater(() -> listView.getSelectionModel().clearSelection())
            );
            listView.setId(testCase.title());

            Node placeholderPane = createTextBox(translate(placeholder), TextAlignment.CENTER, "placeholder_text");

            listView.setPlaceholder(placeholderPane);
        }
        // The add buttons disable at 100 rows regardless of maxPrompts; addPrompt separately
        // refuses rows past getMaxPrompts() and shows an error instead.
        full = Bindings.size(listView.getItems()).greaterThanOrEqualTo(100);
        index = new KeyIndex<>(listView::getItems, AiConfigPanel::setEnabled, Keyed::key);
    }

    /**
     * @return the model configuration
     */
    @SuppressWarnings("unchecked") protected abstract AbstractAiConfig getAiConfig();

    /**
     * @return the maximum number of prompts permitted
     */
    protected abstract int getMaxPrompts();

    /**
     * @param info ai config entry
     * @return row for {@link #listView} of type {@link R} where {@link R} extends {@link AiConfigPanel}
     */
    protected abstract R createRow(I info);

    /**
     * @param index list index of the new prompt
     * @return new info {@link I}
     */
    protected abstract I newInfo(int index);

    /**
     * Deletes all ai config entries
     */
    @SuppressWarnings("unchecked") protected abstract void clearPrompts();

    @SuppressWarnings("unchecked") protected abstract void writePrompt(I info);

    protected abstract AbstractAiPresetsList presetListFor(Button addFromLibraryButton);

    protected abstract AiPresetList<I> getPresets();

    /**
     * Same work as onActivate: each row is rebuilt from its info, so it shows the current crawl
     * config; with no rows nothing happens.
     */
    public final void refreshPrompts() {
        listView.getItems().forEach(AiConfigPanel::showPlaceholder);
    }

    /**
     * The crawl config may have changed while the section was hidden, so each row is rebuilt.
     */
    @Override protected final void onActivate() {
        listView.getItems().forEach(AiConfigPanel::showPlaceholder);
    }

    /**
     * Both deactivation and a config change push the current rows back into the config.
     */
    @Override protected final void onDeactivate() {
        rebuildRows();
    }

    @Override protected final void applyState(final SpiderConfigPersistableState persistedState) {
        rebuildRows();
    }

    /**
     * Add a prompt to the list UNLESS max prompts reached.
     */
    private void addPrompt(R row) {
        ObservableList<R> items = listView.getItems();
        if (items.size() < getMaxPrompts()) {
            LOG.info("Adding prompt: {}", row.getInfo());
            items.add(row);
            // The whole index is rebuilt rather than one key added, so it cannot keep stale
            // entries for rows removed or reordered elsewhere.
            index.replaceAll(items);
            listView.scrollTo(items.size() - 1);
        } else {
            String title = UiStrings.translate("presets_list.presets.max_size_warning.title", getMaxPrompts());
            String message = UiStrings.translate("presets_list.presets.max_size_warning.message", getMaxPrompts());
            ButtonDialog.create(BasicAlertType.ERROR, findOwnerWindow(listView), title, message).showAndWait();
        }
        // Runs even when the add was refused, which just rewrites the unchanged list.
        rebuildRows();
    }

    protected final void deletePrompt(final R p) {
        tracker.track("Delete prompt: " + p.getInfo());
        // The row is loaded before removal so its current state is read while it is still in the
        // list.
        p.load();
        listView.getItems().remove(p);
        index.replaceAll(listView.getItems());
        rebuildRows();
    }

    /**
     * Duplicates the info of the given row under a unique label and adds it as a new row.
     *
     * @param p the prompt to duplicate
     */
    @SuppressWarnings("unchecked")
    protected final void duplicatePrompt(final R p) {
        tracker.track("Duplicate prompt: " + p.getInfo());
        I info = p.getInfo();
        // Labels of all current rows, so the copy gets a label no existing row uses.
        List<String> names = listView.getItems().stream().map(i -> i.getInfo().getLabel()).toList();
        String newName = uniqueName(info.getLabel(), names);
        // The copy comes from getSelf() and is relabelled; the original row keeps its label.
        I copy = (I) info.getSelf();
        copy.setLabel(newName);
        R row = wrapInfo(copy);
        addPrompt(row);
    }

    protected final void savePromptAsPreset(final R p) {
        tracker.track("Save prompt as preset: " + p.getInfo());
        AiPresetList<I> presets = getPresets();
        try {
            presets.saveNew(p.getInfo());
            ButtonDialog.create(BasicAlertType.INFO, findOwnerWindow(listView), UiStrings.translate("presets_list.save_preset.title"), UiStrings.translate("presets_list.save_preset.msg")).showAndWait();
        } catch (Exception e) {
            ButtonDialog.create(BasicAlertType.ERROR, findOwnerWindow(listView), UiStrings.translate("presets_list.save_dialog.error"), e.getLocalizedMessage()).showAndWait();
        }
    }

    @SuppressWarnings("unchecked")
    @Override protected final Node buildContent() {
        ObservableList<R> items = listView.getItems();
        // Rows are recreated from the config each time content is built, so items left from an
        // earlier build are dropped first.
        items.clear();
        Iterator<?> iterator = getAiConfig().iterator();
        while (iterator.hasNext()) {
            R row = wrapInfo((I) iterator.next());
            items.add(row);
        }
        index.replaceAll(items);
        SimpleListProperty<R> listProperty = new SimpleListProperty<>(items);
        // Any change to the items resets the section, which shows it again.
        listProperty.addListener((o, oldValue, newValue) -> reset());
        Button addPrompt = new ButtonBuilder()
                .text(UiStrings.translate("button.add"))
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(() -> {
                    tracker.track("Add");
                    // New prompts are numbered from one: with three rows the new info gets index
                    // 4.
                    addPrompt(wrapInfo(newInfo(listView.getItems().size() + 1)));
                })
                .styleClass(testCase.body())
                .build();
        addPrompt.disableProperty().bind(full);
        Button presetsRowButton;
        // The button is also held in a second local so the action lambda can pass it to
        // presetListFor as the popup anchor.
        Button addFromLibrary = presetsRowButton = new ButtonBuilder()
            .text(UiStrings.translate("presets_list.presets_button"))
            .styleClass("add_from_library_button")
            .graphic(IconFactory.createIcon(FontAwesome.Glyph.PLUS))
            .build();
        addFromLibrary.setOnAction(e -> {
            tracker.track("Add from Library");
            AbstractAiPresetsList presets = presetListFor(presetsRowButton);
            new PresetPopupHandler<>(presets).showDelayed();
        });
        addFromLibrary.disableProperty().bind(full);
        Button deleteAll = new ButtonBuilder()
            .text(UiStrings.translate("button.delete_all"))
            .graphic(FontAwesome.Glyph.TRASH)
            .eventHandler(this::deleteAllPrompts)
            .styleClass(testCase.hint())
            .compact()
            .build();
        /* Can't delete empty set */
        deleteAll.disableProperty().bind(Bindings.isEmpty(listView.getItems()));
        HBox buttonRow = new ButtonRowBuilder()
            .addLeft(deleteAll)
            .addRight(addFromLibrary, addPrompt)
            .setPadding(new Insets(5))
            .setEmbedded()
            .setBordered()
            .build();
        // buttonRow is added to the content nodes and then again inside the container; a node has
        // one parent, so the container holds it after this.
        getNodes().add(buttonRow);
        VBox container = new VBox();
        getNodes().add(container);
        container.getChildren().addAll(listView, buttonRow);
        listView.getStyleClass().add("thin-border");
        VBox.setVgrow(listView, Priority.ALWAYS);
        return container;
    }

    protected static TextFlow createIntro(final String instruction) {
        return newTextFlow(Messages.translate("configuration.ai.prompts.intro", instruction));
    }

    protected final void addPrompts(final List<I> configParams) {
        configParams.forEach(p -> addPrompt(wrapInfo(p)));
    }

    /**
     * The list view is the source of truth: the config entries are cleared and rewritten in list
     * order, so every add, delete or duplicate must end here or the saved config drifts from what
     * is shown.
     */
    private void rebuildRows() {
        ObservableList<R> items = listView.getItems();
        clearPrompts();
        int index = 0;
        while (index < items.size()) {
            writePrompt(items.get(index).getInfo());
            index++;
        }
    }

    private void deleteAllPrompts() {
        tracker.track("Delete All");
        // Every row is loaded before the items are cleared, as in deletePrompt.
        listView.getItems().forEach(AiConfigPanel::load);
        listView.getItems().clear();
        index.replaceAll(listView.getItems());
        rebuildRows();
    }

    /**
     * Gives it a listener which updates {@link #index}
     */
    private R wrapInfo(I i) {
        R row = createRow(i);
        // When a row's key changes the index is pointed at the row under its new key.
        row.setChangeListener(key -> index.put(key, row));
        return row;
    }

}

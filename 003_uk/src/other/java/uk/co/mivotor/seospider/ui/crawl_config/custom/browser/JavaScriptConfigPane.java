/*
 * Shows the custom JavaScript snippets as an editable list of rows, with buttons to add, move,
 * import presets for and delete them. createContent rebuilds the rows from the persisted custom
 * JavaScript config, and saveConfig writes them back in list order when the pane is deactivated or
 * state is loaded. Each row is built by createRow and receives the shared validator, the list, the
 * max-size binding and this pane's remove and duplicate callbacks, so rows change the list only
 * through the pane. Adding, duplicating and importing all pass through addRow, which enforces the
 * 100-row cap that maxSizeReached also tracks.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.ui.UiTheme;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItemCell;

import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.BindableListView;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.controls.StepDirection;
import uk.co.mivotor.utils.ui.util.text.TextFlowBuilder;
import uk.co.mivotor.utils.ui.util.text.TextFlowFactory;

/** Config pane implementation for JavaScript snippets.
 *
*/
public final class JavaScriptConfigPane extends ConfigPanel
{
    // The UI
    /** Spider config. */
    private final SpiderConfig spiderConfig;

    /** Persistable config. */
    private final SpiderConfigPersistableState persistableState;

    /** Javascript snippets config. */
    private final SpiderCustomJavaScriptConfig customJavaScriptConfig;
    /** List of existing rows. */
    private final BindableListView<JavaScriptConfigRow> listView =
            new BindableListView<>();
    /** Script validator. */
    private final JavaScriptValidator configSaver;
    /** Binding to maximum supported config rows. */
    private final BooleanBinding maxSizeReached;

    /** Create the pane.
     *
     * @param context The context
     */
    public JavaScriptConfigPane(ConfigContext context)
    {
        super(context,
                "configuration.custom.javascript.title",
                "configuration.custom.javascript.intro");

        // initialise the list
        listView.setFixedCellSize(40.0);
        listView.setCellFactory(l -> new CustomItemCell<>());
        listView.setId("configuration_custom_javascript_listview");
        listView.setPlaceholder(TextFlowFactory.createPlaceholderText(
                Messages.tr("configuration.custom.javascript.placeholder"),
                TextAlignment.CENTER,
                "placeholder_text"));

        spiderConfig = context.getConfig();
        persistableState = context.getPersistableState();
        customJavaScriptConfig = context.getPersistableState()
                .getCustomJavaScriptConfig();

        // A single validator is shared by every row this pane creates, and it is closed in
        // removeLayoutListener.
        configSaver = new JavaScriptValidator(persistableState, spiderConfig.getConfig().getStore().getBrowserDataDir());

        // Becomes true once the list holds 100 or more rows and follows the items live, so it can
        // disable the add and per-row duplicate buttons and stop importInfos early; it uses the
        // same limit that addRow checks.
        maxSizeReached = Bindings.size(listView.getItems())
                .greaterThanOrEqualTo(100);
    }

    /** {@inheritDoc} */
    @Override
    public final Optional<String> getSummary()
    {
        // The summary returned here is the help link for custom JavaScript, not text built from
        // the current rows.
        return Optional.of(ConfigHelpUrls.customJavascriptUrl);
    }

    @Override
    protected final Node createContent()
    {
        ObservableList<JavaScriptConfigRow> items = listView.getItems();
        // Clearing first stops a second call from appending another copy of every snippet.
        items.clear();

        // Populate the list with a row per snippet.
        for (CustomJavaScriptInfo info : customJavaScriptConfig)
        {
            // Each row is given the config's own info object, so edits made in the row change that
            // object directly.
            items.add(createRow(info));
        }

        // refresh the panel whenever the list changes
        new SimpleListProperty<>(items).addListener((val, old, newItems) ->
        {
            // Wrapping the items in a list property means any add, remove, move or clear triggers
            // a refresh of the panel.
            refresh();
        });

        // create the buttons
        Button moveUpButton = new ButtonBuilder()
                .withText(CommonMessages.tr("button.moveup"))
                .withGlyph(FontAwesome.Glyph.ARROW_UP)
                .withAction(() -> listView.moveSelected(StepDirection.UP))
                .withStyleId("custom_javascript_move_up")
                .build();
        Button moveDownButton = new ButtonBuilder()
                .withText(CommonMessages.tr("button.movedown"))
                .withGlyph(FontAwesome.Glyph.ARROW_DOWN)
                .withAction(() -> listView.moveSelected(StepDirection.DOWN))
                .withStyleId("custom_javascript_move_down")
                .build();

        // wire up disable
        moveUpButton.disableProperty().bind(listView.canMoveUpProperty().not());
        // The move buttons stay disabled whenever the list view reports that the selection cannot
        // move further in that direction.
        moveDownButton.disableProperty().bind(listView.canMoveDownProperty().not());

        // The new info is built from the current row count plus one, so with 3 rows it receives 4;
        // the button is disabled from 100 rows onward, so addRow's limit is not reached from here.
        Button addButton = new ButtonBuilder()
                .withText(CommonMessages.tr("button.add"))
                .withGlyph(FontAwesome.Glyph.PLUS)
                .withAction(() -> addRow(createRow(new CustomJavaScriptInfo(listView.getItems().size() + 1))))
                .withStyleId("configuration_custom_javascript_add")
                .build();
        addButton.disableProperty().bind(maxSizeReached);

        SystemLevelConfig config = spiderConfig.getConfig();
        UiTheme theme = config.getAppConfig().getTheme();
        // Presets picked through this button come back through importInfos, which enforces the row
        // limit.
        PresetsButton presetsButton = new PresetsButton(persistableState,
                config.getStore().getBrowserDataDir(),
                config.getAppConfig(),
                config.getAppConfig().getSnippetSettings(),
                theme,
                this::importInfos);
        Button presetsButtonNode = presetsButton.getButton();

        // Delete all clears the list directly rather than going through removeRow; the config only
        // changes when saveConfig next runs.
        Button deleteAllButton = new ButtonBuilder()
                .withText(CommonMessages.tr("button.delete_all"))
                .withGlyph(FontAwesome.Glyph.TRASH)
                .withAction(listView.getItems()::clear)
                .withStyleId("configuration_custom_javascript_delete_all")
                .asDanger()
                .build();
        // Bindings.isEmpty keeps the button disabled whenever there are no rows to delete.
        deleteAllButton.disableProperty().bind(Bindings.isEmpty(listView.getItems()));

        // tidy them up into an hbox at the bottom of the layout
        HBox buttonLayout = new ButtonRowBuilder()
                .addLeft(deleteAllButton)
                .addRight(moveUpButton, moveDownButton, presetsButtonNode, addButton)
                .withPadding(new Insets(5.0))
                .withEmbedded()
                .withBorders()
                .build();

        getControls().add(buttonLayout);

        // create the controls for this config
        VBox layoutBox = new VBox(listView, buttonLayout);
        // Vertical grow on the list-and-buttons box lets it take the height left over after the
        // privacy note.
        VBox.setVgrow(layoutBox, Priority.ALWAYS);

        // create the main box for the content
        VBox mainBox = new VBox(10.0);
        getControls().add(mainBox);
        mainBox.getChildren().addAll(
                InfoBox.createInfoBox(AlertLevel.PRIVACY_NOTE,
                        TextFlowBuilder.create(Messages.tr("js_snippets.config.privacy_note"))),
                layoutBox);

        listView.getStyleClass().add("thin-border");
        VBox.setVgrow(listView, Priority.ALWAYS);

        return mainBox;
    }
    /** {@inheritDoc} */
    @Override
    protected final void onStateLoaded(SpiderConfigPersistableState state)
    {
        // The state passed in is not read; the current rows are written into the config object
        // captured in the constructor.
        saveConfig(customJavaScriptConfig);
    }

    /** {@inheritDoc} */
    @Override protected final void removeLayoutListener()
    {
        configSaver.close();
    }

    /** {@inheritDoc} */
    @Override protected final void onActivate()
    {
        // Only the stored verdicts are re-shown, without revalidating, so a change of crawler mode
        // made elsewhere is reflected when the pane is shown again.
        listView.getItems().forEach(JavaScriptConfigRow::refreshStatus);
    }

    /**
     * Leaving the pane is when row edits are copied back into the persisted config.
     */
    @Override
    protected final void onDeactivate()
    {
        // save the rows into the config
        saveConfig(customJavaScriptConfig);
    }

    /** Helper to create the option row.
     *
     * @param info The info
     * @return Row
     */
    private JavaScriptConfigRow createRow(CustomJavaScriptInfo info)
    {
        // Each row receives the pane's removeRow and duplicateRow as callbacks, together with the
        // shared validator and the max-size binding.
        return new JavaScriptConfigRow(listView, persistableState, info, configSaver,
                this::removeRow, this::duplicateRow,
                spiderConfig.getConfig(), maxSizeReached);
    }

    /** Helper to add a row to the list.
     *
     * @param row Row
     */
    private void addRow(JavaScriptConfigRow row)
    {
        ObservableList<JavaScriptConfigRow> items = listView.getItems();

        // Checked before the add, so a full list is never pushed past its maximum size.
        if (items.size() >= 100)
        {
            // Callers are guarded before they reach this point: the add and duplicate buttons are
            // disabled at 100 rows and importInfos stops at the same limit.
            throw new IllegalStateException("Custom JavaScript list exceeded maximum size");
        }
        items.add(row);

        // Scrolls to the last index, where the row was just appended.
        listView.scrollTo(items.size() - 1);
    }

    /** Save options to the config state.
     *
     * @param config Which config to save to
     */
    private void saveConfig(SpiderCustomJavaScriptConfig config)
    {
        ObservableList<JavaScriptConfigRow> items = listView.getItems();
        // Clearing and then re-adding makes the config match the list's current order exactly; an
        // empty list leaves the config empty.
        config.clear();

        for (int i = 0; i < items.size(); i++)
        {
            config.add(items.get(i).getInfo());
        }
    }

    /** Create rows to hold imported snippets.
     *
     * @param infos Imported snippets
     */
    private void importInfos(List<CustomJavaScriptInfo> infos)
    {
        for (CustomJavaScriptInfo info : infos)
        {
            // Once the cap is reached the remaining infos are not imported, and no message is
            // shown here.
            if (maxSizeReached.get())
            {
                break;
            }
            // Only name, type, script, timeout and content types are carried into a fresh info, so
            // the row does not hold the preset's own object.
            addRow(createRow(new CustomJavaScriptInfo(
                    info.getName(),
                    info.getType(),
                    info.getJavaScript(),
                    info.getActionTimeoutSecs(),
                    info.getContentTypes())));
        }
    }

    /** Remove row from the list.
     *
     * @param row Row
     */
    private void removeRow(JavaScriptConfigRow row)
    {
        // The config itself only changes when saveConfig next runs.
        listView.getItems().remove(row);
    }

    /** Create a duplicate of the row.
     *
     * @param row Row
     */
    private void duplicateRow(JavaScriptConfigRow row)
    {
        CustomJavaScriptInfo info = row.getInfo();

        // copy the info
        List<String> names = listView.getItems()
                .stream()
                .map(i -> i.getInfo().getName())
                .toList();
        // Every current row name, including the original's, is passed to TextUtils.uniqueName, and
        // the copy takes the result.
        String uniqueName = TextUtils.uniqueName(info.getName(), names);
        CustomJavaScriptInfo infoCopy = new CustomJavaScriptInfo(info);
        infoCopy.setName(uniqueName);

        addRow(createRow(infoCopy));
    }
}

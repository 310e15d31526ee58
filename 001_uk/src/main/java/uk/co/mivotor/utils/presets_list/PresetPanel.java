/*
 * Base panel that fixes the presets pane to a single Apply action. Content comes from buildLayout,
 * row actions come from PresetsTabActions, and the bottom bar has a delete button on the left and
 * Apply on the right. initActions stores the Apply spec in the inherited actions table, and
 * createBottomBar reads it back, so initActions must run before the bar is built or the lookup
 * finds no entry.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;

import seo.spider.ui.UiConfig;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.messages.UiStrings;

public abstract class PresetPanel<T extends Preset> extends AbstractPresetsPane<T>
{

    protected PresetPanel(Node node, AnalyticsTracker analyticsTracker, UiConfig uiConfig, Consumer<List<T>> onApply, PresetStore presetStore)
    {
        super(node, analyticsTracker, uiConfig, onApply, presetStore);
    }

    @Override
    protected final Node createPaneNode()
    {
        return buildLayout();
    }

    @Override
    protected final ContextMenuItemsFactory<T> createTableFactory()
    {
        return new PresetsTabActions(this);
    }

    @Override
    protected final void initActions()
    {
        // Apply passes the selected presets, possibly none, to the onApply consumer.
        actions.put(PresetAction.APPLY, new PresetButtonSpec(UiStrings.translate("presets_list.presets.apply"), null, null, () -> onPresetsChanged.accept(getUserPresets().getSelectedPresets())));
    }

    @Override
    protected final Node createBottomBar()
    {
        ButtonRowBuilder buttonRow = new ButtonRowBuilder()
               .addLeft(createDeleteButton());
        // The selection listener disables the button when nothing or more than one preset is
        // selected, so Apply is enabled only for a single selection.
        Button applyButton = actions.get(PresetAction.APPLY).toButton()
                                    .id("presets_list_apply_button_id")
                                    .build();
        // The listener runs only when the selection changes, so the initial state and any later
        // change to a multiple selection is not reflected until the selection changes again.
        userPresets.selectedItemProperty()
                   .addListener((v, o, n) -> applyButton.setDisable( n == null || userPresets.hasMultipleSelection()));
        return buttonRow
              .addRight(applyButton)
              .setPadding(new Insets(5))
              .setEmbedded()
              .setBordered()
              .build();
    }
}

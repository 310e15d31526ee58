package uk.co.mivotor.utils.presets_list;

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

    /**
     * Subclasses supply the layout through buildLayout. The pane hooks below are final so every
     * preset panel gets the same apply behaviour.
     */
    protected PresetPanel(Node node, AnalyticsTracker analyticsTracker, UiConfig uiConfig, Consumer<T> onApply, PresetStore presetStore)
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
        // Apply passes the currently selected preset, which may be null, to the onApply consumer.
        actions.put(PresetAction.APPLY, new PresetButtonSpec(UiStrings.translate("presets_list.presets.apply"), null, null, () -> onPresetsChanged.accept(getUserPresets().selectedPreset())));
    }

    @Override
    protected final Node createBottomBar()
    {
        ButtonRowBuilder buttonRow = new ButtonRowBuilder()
               .addLeft(createDeleteButton());
        Button applyButton = actions.get(PresetAction.APPLY).toButton()
                                    .defaults().noWrap()
                                    .id("presets_list_apply_button_id")
                                    .build();
        // The listener runs only when the selection changes, so the initial state and any later
        // change of the lock are not reflected until the selection changes again.
        userPresets.selectedPresetProperty()
                   .addListener((v, o, n) -> applyButton.setDisable( n == null || userPresets.isLocked()));
        return buttonRow
              .addRight(applyButton)
              .setPadding2(new Insets(5))
              .setEmbedded()
              .setBordered()
              .build();
    }
}

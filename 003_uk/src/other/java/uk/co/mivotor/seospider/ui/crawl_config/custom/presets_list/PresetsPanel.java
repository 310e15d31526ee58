/*
 * Fills in BasePresetsPane's hooks for a panel of presets: the root comes from buildContent, the
 * context menu from PresetMenuActions, an APPLY action sends the selected user presets to the
 * inherited presetsListener, and the bottom bar puts a delete button on the left and an apply
 * button on the right.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.ExtractionView;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;

public abstract class PresetsPanel<T extends AbstractPreset> extends BasePresetsPane<T> {

    protected PresetsPanel(Node node, String header, ExtractionView view, Consumer<List<T>> applyHandler, PresetStore<T> presetStore) {
        super(node, header, view, applyHandler, presetStore);
    }

    @Override
    protected final Node createRoot() {
        return buildContent();
    }

    @Override
    protected final ContextMenuFactory<T> createUserSource() {
        return new PresetMenuActions(this);
    }

    @Override
    protected final void initialise() {
        // The action runs with the copy that getSelectedPresets returns, so the listener may keep
        // that list.
        actions.put(
                PresetAction2.APPLY,
                new PresetAction(
                        Messages.get("presets_list.presets.apply"),
                        null,
                        null,
                        () -> presetsListener.accept(getUserPresets().getSelectedPresets())
                )
        );
    }

    @Override
    protected final Node createBottomBar() {
        var row = new ButtonRowBuilder()
                .addLeft(buildDeleteButton());
        // Depends on initialise having registered APPLY before this runs.
        Button applyButton = actions.get(PresetAction2.APPLY).getBuilder()
                .build()
                .getControl()
                .setId("presets_list_apply_button_id")
                .build();

        // The button is enabled only while exactly one preset is selected, and its state is
        // updated only when the selected item changes.
        userPresets
                .selectedItemProperty2()
                .addListener((obs, ov, nv) -> applyButton.setDisable(
                        nv == null || userPresets.hasMultipleSelection()
                ));

        return row.addRight(applyButton)
                .withPadding(new Insets(5)).withEmbedded().withBorders()
                .build();
    }

}

/*
 * Presents user agent presets in a presets list panel, persisted through a PresetStore under the
 * product directory with the name "user_agent_presets". The built-in list comes from
 * KnownUserAgents, new presets start from the placeholder constructor, and user copies use the
 * copy constructor. Editing opens a UserAgentPresetEditor and saves its result through the
 * inherited preset manager only when OK is pressed. A failed save is logged and shown in a warning
 * dialog.
 */
package uk.co.mivotor.analyser.user_agent;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.presets_list.PresetStore;
import uk.co.mivotor.utils.presets_list.PresetsListPanel;
import uk.co.mivotor.utils.utils.AppDirs;

public final class UserAgentPresetsList extends PresetsListPanel {
    private static final Logger LOGGER = LogManager.getLogger(UserAgentPresetsList.class);
    private static final uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker LIST_NAME = new uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker("User Agent Presets List");

    public UserAgentPresetsList(
            final Node root,
            final SaveDirectorySettings dirSettings,
            final AppDirs appConfig,
            final Consumer<List<UserAgentPreset>> cb) {
        super(root, LIST_NAME, dirSettings, cb, new PresetStore<>(appConfig.getProductDir(), "user_agent_presets", UserAgentPreset.class));
    }

    private void editPreset(UserAgentPreset preset) {
        LOGGER.info("Editing preset {}", preset);
        final var editor = new UserAgentPresetEditor(preset);
        // The owner window is taken from the panel's ownerNode.
        var reply = editor.show(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(ownerNode));
        reply.ifPresent(answer -> {
            // Any reply other than OK, or no reply, saves nothing.
            if (answer == ButtonType.OK) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    presetManager.save(editor.getPreset());
                } catch (IOException exception) {
                    // Logs the failure with the exception and shows its localized message in a
                    // warning dialog.
                    LOGGER.error("Failed to save preset {}.", preset, exception);
                    uk.co.mivotor.utils.W.d.b.DialogBuilder.create(
                            uk.co.mivotor.utils.W.d.b.DialogType.WARNING,
                            uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(ownerNode),
                            uk.co.mivotor.utils.x.Messages.getString("presets_list.save_dialog.error"),
                            exception.getLocalizedMessage()
                    ).build().show();
                }
            }
        });
    }

    private static UserAgentPreset copy(UserAgentPreset preset) {
        return new UserAgentPreset(preset);
    }

    @Override
    protected final List<UserAgentPreset> getPresets() {
        return uk.co.mivotor.analyser.project.b.KnownUserAgents.presets();
    }

    @Override
    protected final void editPreset(Preset preset) {
        // The cast throws ClassCastException for any Preset that is not a UserAgentPreset.
        editPreset((UserAgentPreset) preset);
    }

    @Override
    protected final UserAgentPreset createNewPreset() {
        return new UserAgentPreset();
    }

    @Override
    protected final UserAgentPreset createUserPreset(Preset preset) {
        // Returns a new object, so setters called on the user copy leave the chosen preset's
        // fields unchanged.
        return copy((UserAgentPreset) preset);
    }
}

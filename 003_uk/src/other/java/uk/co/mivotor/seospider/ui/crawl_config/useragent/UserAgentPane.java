/*
 * Shows the user-agent settings of the crawl configuration as a preset drop-down plus editable
 * HTTP and robots user-agent fields. Picking a preset writes its two strings into the fields.
 * Editing either field so it no longer matches the chosen preset switches the drop-down to the
 * custom preset, with a shared guard flag stopping the two listeners from triggering each other.
 * The text properties follow the fields, and matchesPreset is true while both strings equal those
 * of the reference preset. saveToConfig writes the two strings and that flag back to the
 * user-agent config when the panel is deactivated or state is loaded.
 */
package uk.co.mivotor.seospider.ui.crawl_config.useragent;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.PrefixSearchComboBox;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.nodes.text.FieldText;

public final class UserAgentPane extends ConfigPanel {

    private final SpiderUserAgentConfig config;

    private final ComboBox<UserAgentPreset> presets = new PrefixSearchComboBox<>();
    private final List<UserAgentPreset> presetList = new LinkedList<>();

    /**
     * Starts from the config's flag but is bound in createContent, and from then on it is derived
     * from the two text properties.
     */
    private final BooleanProperty matchesPreset = new SimpleBooleanProperty();
    /**
     * Holds the config's value until createContent binds it to the text field; after that it only
     * follows the field.
     */
    private final StringProperty httpUserAgent = new SimpleStringProperty();
    private final StringProperty robotsUserAgent = new SimpleStringProperty();

    public UserAgentPane(final ConfigContext context) {
        super(context, "configuration.user_agent.title", "configuration.user_agent.intro");
        this.config = context.getPersistableState().getUserAgentConfig();
        this.matchesPreset.setValue(this.config.isSeoSpider());
        this.httpUserAgent.setValue(config.getUserAgent());
        this.robotsUserAgent.setValue(config.getRobotsUserAgent());
    }

    @Override
    public Node getIcon() {
        return GlyphFonts.glyph(Icon.USER_SECRET);
    }

    @Override
    public Optional<String> getSummary() {
        return Optional.of(ConfigHelpUrls.userAgentUrl);
    }

    @Override
    protected Node createContent() {
        final GridPane grid = Controls.gridPane(new ColumnConstraints[0]);

        presetList.addAll(UserAgentPresets.all());
        // A preset is selected when both its strings equal the config's; if several presets match,
        // the last one checked stays selected.
        for (final UserAgentPreset preset : presetList) {
            presets.getItems().add(preset);
            if (config.getUserAgent().equals(preset.getUserAgent())
                    && config.getRobotsUserAgent().equals(preset.getRobotsUserAgent())) {
                presets.getSelectionModel().select(presets.getItems().size() - 1);
            }
        }
        // With no matching preset, the first one in the list is selected, so the selection is not
        // empty while the list has items.
        if (presets.getSelectionModel().getSelectedIndex() < 0) {
            presets.getSelectionModel().select(0);
        }
        // true while both user agents equal those of the reference preset
        matchesPreset.bind(
                Bindings.and(
                        Bindings.equal(httpUserAgent, UserAgentPreset.reference.getUserAgent()),
                        Bindings.equal(robotsUserAgent, UserAgentPreset.reference.getRobotsUserAgent())


                )
        );

        final Label presetLabel =
                new Label(Messages.get("configuration.user_agent.preset.label"));
        presetLabel.setTooltip(Controls.createTooltip(Messages.get("configuration.user_agent.preset.tooltip"), 400.0));
        // Reacts only to a false-to-true change, so typing the reference strings back into both
        // fields reselects the reference preset.
        matchesPreset.addListener((value, oldValue, newValue) -> {
            if (newValue && !oldValue) {
                presets.getSelectionModel().select(UserAgentPreset.reference);
            }
        });
        presets.setId("configuration_user_agent_presets");
        getControls().add(presets);
        grid.addRow(0, presetLabel, presets);


        final Label httpUserAgentLabel = new Label(Messages.get("configuration.user_agent.http_user_agent.label"));
        httpUserAgentLabel.setTooltip(Controls.createTooltip(Messages.get("configuration.user_agent.http_user_agent.tooltip"), 400.0));
        // set while one listener updates the other controls, so they do not react to each other
        final BooleanProperty disableListener = new SimpleBooleanProperty(false);
        // httpUserAgent is bound before the listener is added, so the listener reads the field's
        // text through it.
        final TextField httpUserAgentField = textFields.create(httpUserAgent.getValue());
        httpUserAgent.bind(httpUserAgentField.textProperty());
        httpUserAgentField.textProperty().addListener((InvalidationListener)
                observable -> updatePresetSelection(disableListener));
        httpUserAgentField.setTooltip(Controls.createTooltip(Messages.get("configuration.user_agent.http_user_agent.tooltip"), 400.0));
        httpUserAgentField.setPrefWidth(500);
        httpUserAgentField.setId("configuration_user_agent_http_ua");
        getControls().add(httpUserAgentField);
        grid.addRow(1, httpUserAgentLabel, httpUserAgentField);

        final Label robotsUserAgentLabel = new Label(Messages.get("configuration.user_agent.robots_user_agent.label"));
        robotsUserAgentLabel.setTooltip(Controls.createTooltip(Messages.get("configuration.user_agent.robots_user_agent.tooltip"), 400.0));
        // Wired the same way as the HTTP field.
        final TextField robotsUserAgentField = textFields.create(robotsUserAgent.getValue());
        robotsUserAgent.bind(robotsUserAgentField.textProperty());
        robotsUserAgentField.textProperty().addListener((InvalidationListener)
                observable -> updatePresetSelection(disableListener));
        robotsUserAgentField.setTooltip(Controls.createTooltip(Messages.get("configuration.user_agent.robots_user_agent.tooltip"), 400.0));
        robotsUserAgentField.setPrefWidth(500);
        robotsUserAgentField.setId("configuration_user_agent_robots_ua");
        getControls().add(robotsUserAgentField);
        grid.addRow(2, robotsUserAgentLabel, robotsUserAgentField);


        // Unless the guard is raised, a new preset selection overwrites both fields. The guard is
        // raised during the writes so the field listeners return early instead of switching to the
        // custom preset.
        presets.valueProperty().addListener((value, oldValue, newValue) -> {
            if (!disableListener.get()) {
                final UserAgentPreset preset = presets.getSelectionModel().getSelectedItem();
                if (preset != null) {
                    disableListener.set(true);
                    FieldText.set(httpUserAgentField, preset.getUserAgent());
                    FieldText.set(robotsUserAgentField, preset.getRobotsUserAgent());
                    disableListener.set(false);
                    httpUserAgentField.deselect();
                }
            }
        });
        return grid;
    }

    // Switches to the custom preset once the fields no longer match the selected one
    private synchronized void updatePresetSelection(final BooleanProperty disableListener) {
        if (!disableListener.get()) {
            final UserAgentPreset currentPreset = presets.getSelectionModel().getSelectedItem();
            // A difference in either string is enough: adding one character to the HTTP field of a
            // selected preset switches the drop-down to customPreset.
            if (!currentPreset.getUserAgent().equals(httpUserAgent.getValue())
                    || !currentPreset.getRobotsUserAgent().equals(robotsUserAgent.getValue())) {
                // Raising the guard keeps the preset listener from writing the custom preset's
                // strings over what the user typed.
                disableListener.set(true);
                presets.getSelectionModel().select(UserAgentPreset.customPreset);
                disableListener.set(false);
            }
        }
    }

    @Override
    protected void onDeactivate() {
        saveToConfig();
    }

    @Override
    protected void onStateLoaded(final SpiderConfigPersistableState state) {
        saveToConfig();
    }

    private void saveToConfig() {
        // The saved flag is the binding's result, so it is true only when both strings equal those
        // of the reference preset.
        config.setSeoSpider(matchesPreset.getValue());
        config.setUserAgent(httpUserAgent.getValue());
        config.setRobotsUserAgent(robotsUserAgent.getValue());
    }
}

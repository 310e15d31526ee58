/*
 * Builds the settings section where the user picks a user-agent preset or types the HTTP user
 * agent and robots token. Three properties hold the working values: the two strings are bound to
 * their text fields in buildContent, and defaultSelected is bound to whether both strings equal
 * UserAgent.DEFAULT. The preset combo box and the fields update each other through listeners, and
 * a shared silent flag stops one side's change from bouncing back. writeToConfig copies all three
 * values into the persisted user-agent config on deactivation or when state is applied.
 */
package uk.co.mivotor.seospider.ui.crawl_config.useragent;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.PrefixSelectionComboBox;
import uk.co.mivotor.utils.bg.fx.controls.TextFieldUtils;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;

public final class UserAgentPane extends ConfigSection {

    /**
     * Read in the constructor and in buildContent, and written only by writeToConfig.
     */
    private final SpiderUserAgentConfig userAgentConfig;

    private final ComboBox<UserAgent> presetSelector = new PrefixSelectionComboBox<>();
    private final List<UserAgent> presets = new LinkedList<>();

    /**
     * Holds the config's isSeoSpider value until buildContent binds it to the default-preset
     * match.
     */
    private final BooleanProperty defaultSelected = new SimpleBooleanProperty();
    /**
     * Seeded from config, then bound to the text fields, so after buildContent they change only
     * through the fields.
     */
    private final StringProperty httpUserAgent = new SimpleStringProperty();
    private final StringProperty robotsUserAgent = new SimpleStringProperty();

    public UserAgentPane(final CrawlConfigContext config) {
        super(config, "configuration.user_agent.title", "configuration.user_agent.intro");

        userAgentConfig = config.getPersistableState().getUserAgentConfig();

        this.defaultSelected.setValue(userAgentConfig.isSeoSpider());
        httpUserAgent.setValue(userAgentConfig.getUserAgent());
        robotsUserAgent.setValue(userAgentConfig.getRobotsUserAgent());
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.USER_SECRET);
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.userAgent);
    }

    @Override
    protected Node buildContent() {

        final GridPane pane = ControlFactory.gridPane();
        final List<UserAgent> agents = presets;

        agents.addAll(UserAgentPresets.load());

        int row = 0;
        // Each preset whose HTTP string and robots token both equal the saved values is selected
        // as it is added; size minus one is the item just appended, so if several match, the last
        // one wins.
        for (final UserAgent a : agents) {
            presetSelector.getItems().add(a);

            if (userAgentConfig.getUserAgent().equals(a.getHttpUserAgent()) &&
                userAgentConfig.getRobotsUserAgent().equals(a.getRobotsToken())) {
                presetSelector.getSelectionModel().select(presetSelector.getItems().size() - 1);
            }
        }

        // No preset matched, so the first is shown; the preset listener is not attached yet, so
        // this does not overwrite the saved text in the fields.
        if (presetSelector.getSelectionModel().getSelectedIndex() < 0) {
            presetSelector.getSelectionModel().select(0);
        }

        defaultSelected.bind(
            Bindings.and(
                Bindings.equal(httpUserAgent, UserAgent.DEFAULT.getHttpUserAgent()),
                Bindings.equal(robotsUserAgent, UserAgent.DEFAULT.getRobotsToken())
            )
        );

        final Label presetLabel = new Label(Messages.translate("configuration.user_agent.preset.label"));
        presetLabel.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.user_agent.preset.tooltip")));

        // Acts only on a false-to-true change, when the typed strings come to equal the default
        // preset, and then selects DEFAULT in the combo box.
        defaultSelected.addListener((v, oldValue, newValue) -> {
            if (newValue && !oldValue) {
                presetSelector.getSelectionModel().select(UserAgent.DEFAULT);
            }
        });

        presetSelector.setId("configuration_user_agent_presets");
        getNodes().add(presetSelector);

        pane.addRow(row++, presetLabel, presetSelector);

        final Label httpUserAgentLabel = new Label(Messages.translate("configuration.user_agent.http_user_agent.label"));
        httpUserAgentLabel.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.user_agent.http_user_agent.tooltip")));
        // Set while the preset selector and the text fields update each other, so neither reacts to the other's change
        final BooleanProperty silent = new SimpleBooleanProperty(false);

        final TextField httpUserAgentField = factory.textField(this.httpUserAgent.getValue());
        this.httpUserAgent.bind(httpUserAgentField.textProperty());
        // Runs on every text change, including those made by the preset listener, which the silent
        // flag filters out.
        httpUserAgentField.textProperty().addListener(v -> updateSelectedPreset(silent));
        httpUserAgentField.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.user_agent.http_user_agent.tooltip")));
        httpUserAgentField.setPrefWidth(500);
        httpUserAgentField.setId("configuration_user_agent_http_ua");
        getNodes().add(httpUserAgentField);

        pane.addRow(row++, httpUserAgentLabel, httpUserAgentField);

        final Label robotsUserAgentLabel = new Label(Messages.translate("configuration.user_agent.robots_user_agent.label"));
        robotsUserAgentLabel.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.user_agent.robots_user_agent.tooltip")));

        final TextField robotsUserAgentField =
            factory.textField(robotsUserAgent.getValue());
        robotsUserAgent.bind(robotsUserAgentField.textProperty());
        robotsUserAgentField.textProperty().addListener(v -> updateSelectedPreset(silent));
        robotsUserAgentField.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.user_agent.robots_user_agent.tooltip")));
        robotsUserAgentField.setPrefWidth(500);
        robotsUserAgentField.setId("configuration_user_agent_robots_ua");
        getNodes().add(robotsUserAgentField);

        // The last row uses row without incrementing it, so the rows are 0, 1 and 2.
        pane.addRow(row, robotsUserAgentLabel, robotsUserAgentField);

        // Attached last, after the initial selection, so building the pane leaves the saved text
        // as it is.
        presetSelector.valueProperty().addListener((v, oldValue, newValue) -> {
            if (!silent.get()) {
                final UserAgent a = presetSelector.getSelectionModel().getSelectedItem();
                if (a != null) {
                    // Without silent, writing the HTTP field first would leave the robots field on
                    // the old preset; updateSelectedPreset would then see a mismatch and switch to
                    // CUSTOM in the middle of the change.
                    silent.set(true);
                    TextFieldUtils.setTextIfChanged(httpUserAgentField, a.getHttpUserAgent());
                    TextFieldUtils.setTextIfChanged(robotsUserAgentField, a.getRobotsToken());
                    silent.set(false);
                    httpUserAgentField.deselect();
                }
            }
        });

        return pane;
    }

    // Switches the selector to the custom preset once the fields no longer match the selected preset
    private synchronized void updateSelectedPreset(final BooleanProperty silent) {
        if (!silent.get()) {
            // For example, with a preset selected and an x appended to the HTTP field, the strings
            // differ, so custom stays true and CUSTOM is selected; a null selection also counts as
            // custom. The silent flag stops the preset listener from writing Custom/1.0 into the
            // fields.
            final UserAgent a = presetSelector.getSelectionModel().getSelectedItem();
            boolean custom = true;
            if (a != null &&
                a.getHttpUserAgent().equals(httpUserAgent.getValue()) &&
                a.getRobotsToken().equals(robotsUserAgent.getValue())) {
                custom = false;
            }
            if (custom) {
                silent.set(true);
                presetSelector.getSelectionModel().select(UserAgent.CUSTOM);
                silent.set(false);
            }
        }
    }

    @Override
    protected void onDeactivate() {
        writeToConfig();
    }

    /**
     * The state argument is not read; both this path and deactivation persist the current property
     * values.
     */
    @Override
    protected void applyState(
        final SpiderConfigPersistableState state
    ) {
        writeToConfig();
    }

    private void writeToConfig() {
        // Before buildContent runs, this writes back the isSeoSpider value read at construction;
        // afterwards, it writes the binding's value.
        userAgentConfig.setSeoSpider(defaultSelected.getValue());
        userAgentConfig.setUserAgent(httpUserAgent.getValue());
        userAgentConfig.setRobotsUserAgent(robotsUserAgent.getValue());
    }
}

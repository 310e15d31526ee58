/*
 * Edits the embedded browser enabled flag, which is held in the exclude config of a SpiderConfig.
 * The constructor copies the flag into an instance property. On the first construction only, it
 * also copies the flag into a static default shared by every pane. The editor's checkbox drives
 * the instance property through a binding, and validate writes that property back to the config.
 * The valid property compares the current value against the first-load default.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.i18n.Messages.translateRaw;
import static uk.co.mivotor.utils.icons.IconFonts.iconOf;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.EmbeddedBrowserConfig;
import seo.spider.config.SpiderConfig;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ConfigPanel;

/**
 * Embedded browser configuration panel.
 */
public final class EmbeddedBrowserPane extends ConfigPanel {

    private final EmbeddedBrowserConfig config;

    // Value from the first load, shared by all instances.
    private static final ObjectProperty<Boolean> defaultEnabled = new SimpleObjectProperty<>();

    // Bound properties.
    private final ObjectProperty<Boolean> enabled = new SimpleObjectProperty<>();

    public EmbeddedBrowserPane(final SpiderConfig config, final List<ConfigEntry> entries) {
        super(entries);
        this.config = config.getExcludeConfig().getEmbeddedBrowserConfig();
        boolean enabled = this.config.isEnabled();
        // Only the first pane seeds the static default, so later panes compare against the
        // first-load value even if the config changed since then.
        if (defaultEnabled.get() == null) {
            defaultEnabled.set(enabled);
        }
        this.enabled.set(enabled);
    }

    @Override
    public final Node getIcon() {
        return iconOf(Icon.WINDOW_RESTORE);
    }

    @Override
    protected final String getTitle() {
        return translate("configuration.embedded_browser.intro");
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.empty();
    }

    @Override
    protected final Node createEditor() {
        var vb = new VBox(10.0);

        // The change callback does nothing; the binding below carries the checkbox state into
        // enabled.
        final var enableCheck = ControlFactory.checkBox(translate("configuration.embedded_browser.enable.label"),
                enabled.get(),
                b -> {});
        enableCheck.setTooltip(ControlFactory.tooltip(translate("configuration.embedded_browser.enable.tooltip")));
        // Once bound, enabled follows the checkbox and cannot be set directly; another
        // createEditor call would replace this binding with one to the new box.
        enabled.bind(enableCheck.selectedProperty());
        vb.getChildren().add(enableCheck);

        return vb;
    }

    @Override
    public final boolean validate() {
        // Copies the current flag into the config and never rejects the input.
        config.setEnabled(enabled.get());
        return true;
    }

    @Override
    public final String getLocalizedName() {
        return translate("configuration.embedded_browser.title");
    }

    @Override
    public final String getDevName() {
        return translateRaw("configuration.embedded_browser.title");
    }

    @Override
    protected final BooleanExpression createValidProperty() {
        // True only while the choice differs from the first-load default; for example, a default
        // of true with the box unchecked gives true, and with the box checked gives false.
        return defaultEnabled.isNotEqualTo(enabled);
    }
}

/*
 * Settings page with one checkbox that turns the embedded browser on or off. The constructor reads
 * the current flag into a property, createContent binds that property to the checkbox, and isValid
 * copies it back into the browser configuration. The valid expression compares the property with a
 * static value shared by every instance, so it is true only while the checkbox differs from the
 * flag read by the first panel ever built.
 */
package uk.co.mivotor.seospider.ui.settings;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

import seo.spider.config.EmbeddedBrowserConfig;
import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.ValidatedSettingsPage;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class EmbeddedBrowserPanel extends ValidatedSettingsPage {
    private static final ObjectProperty<Boolean> enabledDefault = new SimpleObjectProperty<>();

    private final EmbeddedBrowserConfig browserConfig;
    private final ObjectProperty<Boolean> enabledProperty = new SimpleObjectProperty<>();

    public EmbeddedBrowserPanel(
            final SpiderConfig config,
            final List<Lockable> lockableControls
    ) {
        super(lockableControls);

        this.browserConfig = config.getBrowserSection().getBrowserConfig();

        final boolean enabled = browserConfig.isEnabled();
        // Only the first panel records the default. For example, if the flag was false then and a
        // later panel starts with true, the default stays false.
        if (EmbeddedBrowserPanel.enabledDefault.get() == null) {
            EmbeddedBrowserPanel.enabledDefault.set(enabled);
        }

        enabledProperty.set(enabled);
    }

    @Override
    public Node getIcon() {
        return GlyphFonts.glyph(Icon.WINDOW_RESTORE);
    }

    @Override
    protected String getTitle() {
        return Messages.get("configuration.embedded_browser.intro");
    }

    @Override
    public Optional<String> getSummary() {
        return Optional.empty();
    }

    @Override
    protected Node createContent() {
        final VBox box = new VBox(10);

        // The checkbox starts from the current value before the bind below, because binding
        // replaces the property's value with the checkbox state. The empty callback leaves all
        // tracking to that binding.
        final CheckBox checkBox = Controls.checkBox(
                Messages.get("configuration.embedded_browser.enable.label"),
                enabledProperty.get(),
                v -> {}
        );
        checkBox.setTooltip(
                Controls.createTooltip(Messages.get("configuration.embedded_browser.enable.tooltip"), 400)
        );
        enabledProperty.bind(checkBox.selectedProperty());

        box.getChildren().add(checkBox);

        return box;
    }

    @Override
    public boolean isValid() {
        // Always reports success; its only effect is writing the checkbox state into the
        // configuration object.
        this.browserConfig.setEnableBrowser(enabledProperty.get());
        return true;
    }

    @Override
    public String getName() {
        return Messages.get("configuration.embedded_browser.title");
    }

    @Override
    public String getDisplayName() {
        return Messages.getTooltip("configuration.embedded_browser.title");
    }

    @Override
    protected BooleanExpression createValidProperty() {
        return enabledDefault.isNotEqualTo(enabledProperty);
    }
}

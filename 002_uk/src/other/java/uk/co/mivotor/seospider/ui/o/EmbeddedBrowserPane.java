/*
 * Configuration pane holding a single checkbox for the embedded browser setting that it takes from
 * the config. The constructor copies the setting's current value into `enabled`. id1491090013
 * builds the checkbox and binds `enabled` to it. id284993349 writes `enabled` back to the setting
 * and always returns true. id1042291041 flags a change while `enabled` differs from the static
 * initialEnabled.
 */
package uk.co.mivotor.seospider.ui.o;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

import seo.spider.config.id1193039905;
import seo.spider.config.id945878610;

import uk.co.mivotor.utils.V.a.id762949364;

public final class EmbeddedBrowserPane extends uk.co.mivotor.utils.e.b.id499292051 {

    // Value seen when the first pane was created; later changes are compared against it.
    private static final ObjectProperty<Boolean> initialEnabled = new SimpleObjectProperty<>();

    private final id945878610 setting;

    /**
     * Starts as the setting's value. Once the content is built, it follows the checkbox through a
     * binding.
     */
    private final ObjectProperty<Boolean> enabled = new SimpleObjectProperty<>();

    public EmbeddedBrowserPane(id1193039905 config, List<uk.co.mivotor.utils.e.id> sections) {
        super(sections);
        this.setting = config.id185793919().id499292051();
        boolean value = this.setting.id1986286646();
        // Only the first pane ever constructed fills the static value. For example, if the first
        // pane saw true and a later pane sees false, initialEnabled stays true, and the later pane
        // reports a change until its box is checked.
        if (initialEnabled.get() == null) {
            initialEnabled.set(value);
        }
        this.enabled.set(value);
    }

    @Override
    public Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.WINDOW_RESTORE);
    }

    @Override
    protected String id499292051() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.embedded_browser.intro");
    }

    @Override
    public Optional<String> id406866189() {
        return Optional.empty();
    }

    @Override
    protected Node id1491090013() {
        VBox vBox = new VBox(10);

        // The event handler is empty. The checkbox state reaches `enabled` only through the
        // binding below.
        CheckBox cb = id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.embedded_browser.enable.label"), this.enabled.get(), event -> {});
        cb.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.embedded_browser.enable.tooltip"), 400));
        // From now on `enabled` is bound, so setting it directly would throw. If the content is
        // built again, the new binding replaces the old one.
        this.enabled.bind(cb.selectedProperty());

        vBox.getChildren().add(cb);
        return vBox;
    }

    @Override
    public boolean id284993349() {
        // If the content was never built, `enabled` still holds the constructor value, so the
        // setting is written back unchanged.
        this.setting.id1986286646(this.enabled.get());
        return true;
    }

    @Override
    public String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.embedded_browser.title");
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("configuration.embedded_browser.title");
    }

    @Override
    protected BooleanExpression id1042291041() {
        // The expression updates live as `enabled` changes, and it compares the Boolean values as
        // objects.
        return initialEnabled.isNotEqualTo(this.enabled);
    }
}

/*
 * Wraps a refresh button that reruns a checker and hands the result to the listener. The button is
 * enabled only while running is true. running is recomputed from a config flag and from rerunState
 * whenever either of two config observers fires, and it is reset to false whenever rerunState's
 * property changes. The button starts disabled, because running starts false and update is not
 * called during construction.
 */
package uk.co.mivotor.seospider.ui.l;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id387761128;

public final class RerunButton {
    private final id387761128 listener;
    private final id1277451959 rerunState;
    private final Button button;
    private final BooleanProperty running = new SimpleBooleanProperty(false);

    public RerunButton(String title, id1801461608 checker, id387761128 listener, id1277451959 rerunState) {
        this.listener = listener;
        this.rerunState = rerunState;
        // A click runs the check with the checker and its current config, and passes the result
        // straight to the listener.
        Button rerunButton = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(FontAwesome.Glyph.REFRESH).id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
            uk.co.mivotor.seospider.j.id1986286646 result = uk.co.mivotor.seospider.languagetool.id2017611188.id1986286646(checker, checker.id406866189());
            this.listener.id142006137(result);
        }).id142006137(title).id1986286646().id();
        rerunButton.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.button.rerun.tooltip"), 400.0D));
        this.button = rerunButton;
        // Binding to the negation means that setting running to true enables the button.
        this.button.disableProperty().bind(this.running.not());
        checker.id406866189().id896187477().id1986286646(() -> {
            this.update(checker.id406866189());
        });
        checker.id406866189().id2017611188().id1986286646(() -> {
            this.update(checker.id406866189());
        });
        // Any change to this property disables the button until the next config notification
        // recomputes running.
        rerunState.id406866189().addListener((observable, oldValue, newValue) -> {
            this.running.set(false);
        });
    }

    public final Node id1986286646() {
        return this.button;
    }

    private void update(id1193039905 config) {
        // Both the config flag and rerunState must be true to enable the button.
        this.running.set(config.id896187477().id185793919() && this.rerunState.id142006137());
    }
}

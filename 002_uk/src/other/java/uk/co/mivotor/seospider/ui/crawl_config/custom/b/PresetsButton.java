/*
 * Makes the toolbar button that opens the snippet presets. Each click creates a new id1702790497
 * with the clicked button, the configuration state, both hosts, the callbacks, the UI controller
 * and the selection consumer, and then calls its id2017611188.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.util.function.Consumer;

import javafx.scene.control.Button;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.id1885630128;
import seo.spider.ui.id489604646;

import uk.co.mivotor.utils.utils.id649765253;

final class PresetsButton {

    private final Button button;

    PresetsButton(SpiderConfigPersistableState state, id649765253 host, id489604646 rootHost,
                  uk.co.mivotor.utils.V.k.id247932021 callbacks, id1885630128 uiController,
                  Consumer onSelected
    ) {
        this.button = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets_button"))
            .id1986286646(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.PLUS))
            .id142006137("custom_javascript_presets_button")
            .id1986286646((event) -> {
                // The clicked button comes from the event source and is passed along as the first
                // argument.
                Button open = (Button) event.getSource();
                new id1702790497(open, state, rootHost, host, callbacks, uiController, onSelected).id2017611188();
            })
            .id();
    }

    final Button getButton() {
        return button;
    }
}

/*
 * Builds the content-area settings. A checkbox reads and writes one boolean of the controller's
 * ContentConfig. An HTML-element editor, built by id406866189 from contentConfig.id142006137(),
 * sits inside a titled line border. Both children are stacked in a VBox and each is allowed to
 * grow vertically.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.config.ContentConfig;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.w.id1986286646;

public final class ContentAreaPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    private final ContentConfig contentConfig;

    public ContentAreaPane(final id controller) {
        super(controller, "configuration.content.area.title", "configuration.content.area.intro");

        // Fetched once; the checkbox takes its start value from it and writes back through
        // contentConfig::id1986286646.
        this.contentConfig = controller.id142006137().id1193039905();
    }

    @Override
    protected final Node id1491090013() {
        final VBox container = new VBox(10d);
        final ObservableList<Node> children = container.getChildren();

        final CheckBox checkAltTextsCB = id234677204_2.id1986286646(
                id1986286646.id1986286646("configuration.content.check_alt_text.name"),
                id1986286646.id1986286646("configuration.content.check_alt_text.tooltip"),
                contentConfig.id1986286646(), contentConfig::id1986286646);

        // The same id406866189 class builds ParityOptionsPane's content-area dialog; here it is
        // fed from ContentConfig instead of the crawl diff config.
        final BorderPane htmlElementsPane = new id406866189(contentConfig.id142006137(), id234677204_2).id1986286646();

        // outerPadding takes top, right, bottom and left, so the border gets 10 above it and none
        // on the other sides.
        final Node borderWrapped = Borders.wrap(htmlElementsPane)
                .lineBorder()
                .title(id1986286646.id1986286646("configuration.content.html_elements.title"))
                .innerPadding(5)
                .outerPadding(10, 0, 0, 0)
                .buildAll();

        children.addAll(checkAltTextsCB, borderWrapped);
        // Vgrow ALWAYS on both children lets the VBox share extra height between the checkbox and
        // the bordered editor.
        container.getChildren().forEach(child -> VBox.setVgrow(child, Priority.ALWAYS));
        return container;
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id247932021);
    }
}

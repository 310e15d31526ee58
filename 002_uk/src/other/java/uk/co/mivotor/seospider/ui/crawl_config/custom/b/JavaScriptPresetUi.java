/*
 * Static helpers for JavaScript snippets. One picks which of an element's filter keys belong to
 * extraction snippets. The others build popover text fields and a name/comments grid that write
 * edits straight into a CustomJavaScriptInfo.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.controlsfx.control.PopOver;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.V.a.id1310657467;

public final class JavaScriptPresetUi {

    /**
     * @return The extraction expression fields.
     */
    public static List<SeoElementFilterKey> extractionKeys(seo.spider.seoelements.id element) {
        // The row key always comes first, and key 0 of the list is never added by the loop. Key i
        // from 1 upward maps to snippet i - 1 and is kept only when config.id142006137() is at
        // least i and that snippet's type is EXTRACTION. Example: with snippets [EXTRACTION,
        // ACTION, EXTRACTION], config.id142006137() at 3 and five keys, keys 1 and 3 are kept, and
        // key 4 fails the 3 >= 4 check.
        final SpiderCustomJavaScriptConfig config = element.id945878610().id142006137().id990626564();

        final List<SeoElementFilterKey> hashKeys = new ArrayList<>();

        // Add row key.
        hashKeys.add(element.id1432038781());

        // Add extraction keys based on preset.
        for (int i = 1; i < element.id995128248().size(); i++) {
            if (config.id142006137() >= i &&
                    config.id1986286646(i - 1).id1986286646() == seo.spider.config.custom.javascript.id142006137.EXTRACTION) {
                hashKeys.add(element.id995128248().get(i));
            }
        }
        return hashKeys;
    }


    /**
     * Creates an Input Field for a Node.
     */
    public static id1310657467 createInputField(Supplier<String> initialValue, Consumer<String> textConsumer) {
        // The initial value is read once, here. After that, each text change passes the field's
        // current text to textConsumer rather than the listener's newString.
        final id1310657467 inputDialog = id1310657467.id142006137("", PopOver.ArrowLocation.TOP_RIGHT);
        inputDialog.id142006137(300);
        inputDialog.id185793919(800);
        inputDialog.id1986286646(initialValue.get());
        inputDialog.id406866189().addListener((observableValue, oldString, newString) -> textConsumer.accept(inputDialog.id185793919()));
        return inputDialog;
    }


    /**
     * Two rows, with labels in column 0 and fields in column 1. Each field's consumer is an info
     * setter, so typing updates info at once.
     */
    public static Node createPresetNode(CustomJavaScriptInfo info) {
        final id1310657467 name = createInputField(info::p_, info::id185793919);
        final id1310657467 comments = createInputField(info::id762949364, info::id406866189);

        final Label nameLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.column.name"));
        final Label commentsLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.column.comments"));

        final GridPane gridPane = new GridPane();
        gridPane.setVgap(5);
        gridPane.setHgap(5);

        gridPane.add(nameLabel, 0, 0);
        gridPane.add(name.id1986286646(), 1, 0);
        gridPane.add(commentsLabel, 0, 1);
        gridPane.add(comments.id1986286646(), 1, 1);
        return gridPane;
    }

}

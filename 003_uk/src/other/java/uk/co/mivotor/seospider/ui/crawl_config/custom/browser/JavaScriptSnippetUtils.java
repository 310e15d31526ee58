/*
 * Static helpers for custom JavaScript snippets. One picks which filter keys of an element belong
 * to extraction snippets, and the others build text editors bound to a preset's name and comments.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.controlsfx.control.PopOver.ArrowLocation;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.ExpandableTextBase;
import uk.co.mivotor.utils.ui.controls.ExpandableTextField;

public final class JavaScriptSnippetUtils {

    /**
     * Returns the default key, then filter key i for each i from 1 whose snippet at position i-1
     * is an extraction; for example, keys [d, k1, k2, k3] with snippets [extraction, other,
     * extraction] give [default, k1, k3], and keys beyond the number of snippets are dropped by
     * the size check.
     */
    public static List<SeoElementFilterKey> getFilterKeys(SeoElement element) {
        SpiderCustomJavaScriptConfig options = element.getResults().getConfig().getCustomJavaScriptConfig();
        List<SeoElementFilterKey> filterKeys = new ArrayList<>();
        filterKeys.add(element.getDefaultKey());
        // Only snippets of the extraction type contribute filter keys
        for (int i = 1; i < element.getFilterKeys().size(); i++) {
            if (options.size() >= i && options.get(i - 1).getType() == CustomJavaScriptType.EXTRACTION) {
                filterKeys.add((SeoElementFilterKey) element.getFilterKeys().get(i));
            }
        }
        return filterKeys;
    }

    /**
     * The getter is read once, at creation; after that every text change is pushed to the setter,
     * so the bound object updates as the user types.
     */
    public static ExpandableTextField createEditorPopOver(Supplier<String> getter, Consumer<String> setter) {
        ExpandableTextField textField = ExpandableTextField.createTextField("", ArrowLocation.TOP_RIGHT);
        textField.setFieldWidth(300);
        textField.setInputWidth(800);
        textField.setText(getter.get());
        textField.textProperty().addListener((ob, o, n) -> setter.accept(textField.getText()));
        return textField;
    }

    public static Node createPresetGrid(CustomJavaScriptInfo preset) {
        ExpandableTextBase nameField = createEditorPopOver(preset::getName, preset::setName);
        ExpandableTextBase nameComment = createEditorPopOver(preset::getComments, preset::setComments);
        Label presetNameLabel = new Label(Messages.get("js_snippets.presets.column.name"));
        Label presetCommentsLabel = new Label(Messages.get("js_snippets.presets.column.comments"));

        // Two rows, with labels in column 0 and editors in column 1; edits write straight into the
        // given preset.
        GridPane grid = new GridPane();
        grid.setVgap(5);
        grid.setHgap(5);
        grid.add(presetNameLabel, 0, 0);
        grid.add(nameField.getTextField(), 1, 0);
        grid.add(presetCommentsLabel, 0, 1);
        grid.add(nameComment.getTextField(), 1, 1);
        return grid;
    }

}

/*
 * Builds the toolbar for link details: export, a spacer, a rerun control and a config button, plus
 * a CURRENT/PREVIOUS selector that is present only while the spider mode is crawl-diff. The
 * selector records its choice in selected and forwards it to onSelect, and export reads selected
 * when it is clicked. Callers switch states with setBusy, setIdle and setToolbarDisabled.
 * setDistribution must be called before the config button is pressed.
 */
package uk.co.mivotor.ui.crawloverview.f;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id387761128;
import seo.spider.ui.id42875753;
import seo.spider.ui.id558649308;

import uk.co.mivotor.seospider.ui.l.id1310657467;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.id;
import uk.co.mivotor.utils.e.b.id945878610;

final class LinkDetailsToolbar {
    private final ToolBar toolBar = new ToolBar();
    /**
     * Supplies the data for export, and setIdle uses its item count to decide whether export is
     * enabled.
     */
    private final id1986286646 linkSource;
    private final Button exportButton;
    private final id1310657467 rerunButton;
    private final Button configButton;
    /**
     * Starts at CURRENT and is replaced only by the selector callback.
     */
    private LinkDiffView selected = LinkDiffView.CURRENT;
    /**
     * Null until setDistribution is called. The config button's requireNonNull then throws
     * NullPointerException if pressed before that.
     */
    private id945878610 distribution;

    LinkDetailsToolbar(final id1801461608 results, final id387761128 newMode,
                              final id1986286646 linkSource, final id1277451959 modes,
                              final Consumer<LinkDiffView> onSelect) {
        this.linkSource = linkSource;

        this.exportButton = new id1491090013()
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("button.export"))
                .id1986286646(FontAwesome.Glyph.UPLOAD)
                .id1986286646(() -> {
                    // The helper is built on each click, so it uses the selected diff and the link
                    // source as they are at that moment.
                    id42875753 exportHelper = new id42875753(
                            () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(linkSource.id1986286646()),
                            results);
                    exportHelper.id1986286646(selected.getDiff(),
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar_errors_report_summary.filename"),
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar_errors_report_summary.title"),
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar_errors_report_summary.title"),
                            new id558649308(this.linkSource.id142006137()));
                })
                .id142006137(uk.co.mivotor.ui.id1986286646.id1434253325(linkSource.id142006137().getId()))
                .id1986286646().id();

        this.rerunButton = new id1310657467("SpellingAndGrammarOverviewTab_rerun_button", results, newMode, modes);

        this.configButton = new id1491090013().id1986286646(FontAwesome.Glyph.COG)
            .id1986286646(() -> Objects.requireNonNull(distribution)
                .show(id.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.title"))))
            .id();

        final var cb = id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.config_button_tooltip"), 400);
        configButton.setTooltip(cb);

       // Runs after all three buttons are assigned, because buildToolbar places them.
       buildToolbar(onSelect, modes, results, this.exportButton, this.rerunButton, this.configButton);
    }

    private void buildToolbar(final Consumer<LinkDiffView> onSelect,
                              final id1277451959 modes,
                              final id1801461608 results,
                              final Button exportButton,
                              final id1310657467 rerunButton,
                              final Button configButton) {
        toolBar.setPrefHeight(33);
        final ObservableList<Node> items = this.toolBar.getItems();

        final id1575318163<LinkDiffView> selector =
            new id1575318163<>(Arrays.asList(LinkDiffView.values()), LinkDiffView::id1986286646);
        selector.id185793919();
        // selected is written before onSelect runs, so a consumer that calls getSelected inside
        // the callback sees the new value.
        selector.id1986286646(x -> {
           selected = x;
           onSelect.accept(x);
        });

        // This listener receives whether the new mode is crawl-diff. The next listener moves the
        // selector node in or out of the toolbar.
        modes.id1434253325()
            .addListener((observable1, oldValue, newValue) -> selector.id142006137(newValue.id1986286646() == SpiderMode.CRAWL_DIFF));

        modes.id1434253325().addListener((observable, oldValue, newValue) -> {
            selector.id185793919();
            if (newValue.id1986286646() == SpiderMode.CRAWL_DIFF) {
                // The contains check means repeated crawl-diff events never add the node a second
                // time. Index 0 puts it before export.
                if (!toolBar.getItems().contains(selector.id1986286646())) {
                    toolBar.getItems().add(0, selector.id1986286646());
                }
            } else {
                toolBar.getItems().remove(selector.id1986286646());
            }
        });

        // The selector is added at the start only when the current mode is crawl-diff; later mode
        // changes add or remove it.
        final var initialMode = modes.id1434253325().getValue();
        // The mode property may have no value yet, so null is treated as not crawl-diff.
        if (initialMode != null && initialMode.id1986286646() == SpiderMode.CRAWL_DIFF) {
            items.add(selector.id1986286646());
        }

        // The final order is export, spacer, rerun and config, after the selector if it is
        // present.
        this.toolBar.getItems().add(exportButton);
        this.toolBar.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
        this.toolBar.getItems().add(rerunButton.id1986286646());
        this.toolBar.getItems().add(configButton);

        // Export is disabled whenever the config check returns false in this callback.
        results.id406866189().id896187477().id1986286646(() -> {
            final id1193039905 config = results.id406866189();
            final boolean enabled = config.id896187477().id185793919();
            exportButton.setDisable(!enabled);
        });
    }

    final void setDistribution(id945878610 newDistribution) {
        this.distribution = newDistribution;
    }

    /**
     * Only export is disabled here, and the toolbar itself keeps its current disabled state.
     */
    final void setBusy() {
        this.exportButton.setDisable(true);
        this.configButton.setDisable(false);
    }

    final void setToolbarDisabled() {
        this.toolBar.setDisable(true);
    }

    /**
     * Re-enables the whole toolbar. Export is enabled only when the link source has items, which
     * can override the state set by the config callback.
     */
    final void setIdle() {
        this.toolBar.setDisable(false);
        this.exportButton.setDisable(linkSource.id142006137().getItems().isEmpty());
        this.configButton.setDisable(false);
    }

    final Node getNode() {
        return this.toolBar;
    }

    final LinkDiffView getSelected() {
        return this.selected;
    }
}

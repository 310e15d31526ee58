/*
 * Builds a CrawlConfigPane whose content is a TabPane with one tab per entry from createSubTabs,
 * and passes the pane's events on to those entries. createContent builds each sub-tab's UI with
 * id945878610 before fetching its node, then records the sub-tab in subTabs. Tab selection
 * activates the chosen sub-tab and records it as currentSubTab. Activating or deactivating the
 * whole pane acts on currentSubTab. The apply, close and search calls reach every sub-tab.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021;
import uk.co.mivotor.utils.e.b.id2017611188;

/**
 * <p>config pane that builds a sub-tab pane with tabs.</p>
 */
public abstract class TabbedConfigPane extends CrawlConfigPane {
    private static final Logger logger = LogManager.getLogger(TabbedConfigPane.class);

    /**
     * Filled only by createContent, so the forwarding methods below reach no sub-tab until content
     * has been built.
     */
    private final List<id2017611188> subTabs;
    /**
     * Stays null until createContent runs, and both activation hooks dereference it, so content
     * must be built first.
     */
    private id2017611188 currentSubTab;

    public TabbedConfigPane(final ConfigContext context, final String titleKey) {
        super(context, titleKey);
        this.subTabs = new ArrayList<>();
    }

    /**
     * @return the list of subtabs to show.
     */
    protected abstract List<id2017611188> createSubTabs();


    @Override
    protected final boolean usesTabs() {
        return true;
    }

    @Override
    protected final void onActivated() {
        showSubTab(currentSubTab);
    }

    @Override
    protected final void onDeactivated() {
        currentSubTab.id762949364();
    }

    protected final Node createContent() {

        final var tabPane = new TabPane();

        // Tabs here map one-to-one to the fixed sub-tab list, so the user cannot close them.
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);

        final var subTabList = createSubTabs();
        for (var subTab : subTabList) {
            subTabs.add(subTab);

            final var title = subTab.id1986286646();
            subTab.id945878610();
            final var subPane = new BorderPane(subTab.id2017611188());
            subPane.setPadding(new Insets(20, 0, 0, 0));
            final var tab = new Tab(title, subPane);
            tab.setId(subTab.id234677204());
            tabPane.getTabs().add(tab);

            // When a tab is selected, its sub-tab is activated and becomes currentSubTab. When a
            // tab loses selection, its sub-tab gets id762949364.
            tab.selectedProperty()
                    .addListener((obs, ov, nv) -> {
                        if (nv) {
                            showSubTab(subTab);
                            currentSubTab = subTab;
                        } else {
                            subTab.id762949364();
                        }
                    });
        }

        // default subTab
        currentSubTab = (id2017611188) subTabList.get(0);


        return tabPane;
    }

    private static void showSubTab(id2017611188 subTab) {
        logger.info("Sub-tab: {}", subTab.id142006137());
        subTab.id1088717679();
    }

    @Override
    protected final Collection<uk.co.mivotor.utils.e.id> itemsFor(final ConfigContext configContext) {
        return id247932021.id1986286646(configContext);
    }

    @Override
    protected final Collection<Node> id1702790497() {
        return List.of();
    }

    @Override
    public void id896187477() {
        // super runs first, so this pane's applyState and its applying pulse happen before each
        // sub-tab is applied.
        super.id896187477();
        subTabs.forEach(id2017611188::id896187477);
    }

    @Override
    public final boolean id1986286646(final ButtonType type) {
        // reduce does not short-circuit, so every sub-tab is asked. For example, true, false and
        // true give false after three calls. With no sub-tabs, orElseThrow throws
        // NoSuchElementException.
        return subTabs.stream()
                .map(tab -> tab.id1986286646(type))
                .reduce(Boolean::logicalAnd)
                .orElseThrow();
    }

    @Override
    public final void id142006137(final ButtonType type) {
        // super clears enabled unless the button is CANCEL and then calls onClosed. After that,
        // each sub-tab gets the same button type.
        super.id142006137(type);
        subTabs.forEach(tab -> tab.id142006137(type));
    }

    @Override
    public final boolean id1986286646(final String searchString) {
        // anyMatch stops at the first sub-tab that reports a match for searchString.
        return subTabs.stream()
                .anyMatch(tab -> tab.id1986286646(searchString));
    }

}

/*
 * Builds a crawl depth stats panel with a toolbar and a dropdown that switches the centre between
 * a chart and a table. The constructor picks both data sources by whether the mode is CRAWL_DIFF.
 * The export button's disabled state follows a listener on the source. setDepth updates the shared
 * depth field, pushes it to the source, then calls chart.id(). The export area is shown only in
 * the table view.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.ui.crawloverview.id618869766;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.ui.javafx.util.Padding;
import uk.co.mivotor.utils.utils.SizeUnit;

public class SiteStructureDepthStats {

  /**
   * Static and not final, so every instance reads whatever value it holds when its dropdown is
   * created.
   */
  private static String dropdownId = "site_structure_view_dropdown_id";

  private final Region root;

  private final id618869766 source;
  private final uk.co.mivotor.ui.crawloverview.a.id505784386 chart;

  private final Label titleLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.depth_stats.title"));

  private Node actionArea;
  private Button exportButton;

  /**
   * Starts at 1. The non-diff chart data source reads this field each time its supplier runs, not
   * once at construction.
   */
  private int depth = 1;

  public SiteStructureDepthStats(SpiderMode spiderMode, seo.spider.results.id1392485746 results) {
    // Outside CRAWL_DIFF mode, the supplier looks up the crawl data each time it is called, so it
    // sees results that change after construction.
    this.source = spiderMode == SpiderMode.CRAWL_DIFF ? new id559426193(results) :
        new id1067430397(() -> results.id2140107084(DiffType.CRAWL).id1696527001());

    // The lambda reads the depth field, not a copied value, so later setDepth calls change what it
    // loads.
    final uk.co.mivotor.ui.crawloverview.a.id868855219 dataSource = spiderMode == SpiderMode.CRAWL_DIFF ? new id1893631463(results) :
        new id317571912(() -> results.id2140107084(DiffType.CRAWL).id1696527001().id868855219(depth));

    // Chart labels go through formatDepth, so depth 10 shows as "10+".
    this.chart = new uk.co.mivotor.ui.crawloverview.a.id505784386(null, dataSource, this::formatDepth);

    // The button starts disabled. Only the source listener below can enable it.
    final Button button = new ButtonBuilder()
        .text(uk.co.mivotor.seospider.i18n.Messages.translate("button.export"))
        .tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("button.export.tooltip"))
        .id("site_structure_depth_stats_export_button")
        .graphic(FontAwesome.Glyph.UPLOAD)
        .disabled()
        .eventHandler(() -> {
          // A new exporter is made on each click. It gets getWindow as a reference, so the window
          // is looked up only when the exporter uses it.
          final seo.spider.ui.id1107735001 exporter = new seo.spider.ui.id557553896(this::getWindow, results);
          final String targetName = uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.column.crawl_depth");
          // The translated crawl depth title is passed as all three name arguments.
          exporter.id2140107084(DiffType.CRAWL, targetName, targetName, targetName,
              source.id1107735001());
        })
        .build();

    // re-check whether export is allowed whenever the source's value changes
    source.id868855219().addListener((observable, oldValue, newValue) -> button.setDisable(source.id()));

    this.exportButton = button;
    // Wrapping the button lets disableActions and enableActions switch the whole area without
    // touching the button's own disabled state from the listener.
    this.actionArea = new StackPane(exportButton);

    titleLabel.setId("sf_charts_title");

    final BorderPane pane = new BorderPane();

    pane.setMinHeight(0);
    pane.getStylesheets().add(SiteStructureDepthStats.class.getResource("/css/charts.css").toExternalForm());

    DropDown<SiteStructureDepthStats.View> dropdown = new DropDown<>(List.of(SiteStructureDepthStats.View.values()),
        SizeUnit::getLocalizedName);
    dropdown.setId(dropdownId);
    dropdown.setOnAction(option -> {
      // CHART hides export and TABLE shows it. The default branch is reached only by a View
      // constant added later without its own case.
      switch (option) {
        case CHART -> {
          pane.setCenter(chart.id2140107084());
          exportButton.setVisible(false);
        }
        case TABLE -> {
          pane.setCenter(source.id1401549451());
          exportButton.setVisible(true);
        }
        default -> {
          throw new IllegalStateException("Unexpected view type: " + option);
        }
      }
    });
    // The panel starts in the chart view.
    dropdown.setSelectedItem(SiteStructureDepthStats.View.CHART);

    final ToolBar toolBar = new ToolBar();
    toolBar.setPrefHeight(33);
    toolBar.getItems().addAll(
        actionArea,
        Padding.createHorizontalGlue(),
        titleLabel,
        Padding.createHorizontalGlue(),
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.depth_stats.view")),
        dropdown.getNode()
    );
    pane.setTop(toolBar);

    root = pane;
  }

  public void refresh() {
    // Delegates wholly to the source.
    this.source.n_();
  }

  public Node getNode() {
    return root;
  }

  void disableActions() {
    // Disables the area independently of the listener, so export can be clicked only when both
    // allow it.
    actionArea.setDisable(true);
  }

  void enableActions() {
    actionArea.setDisable(false);
  }

  /**
   * Order matters. The field is set first so the chart supplier reads the new depth, then the
   * source is updated, then chart.id() is called.
   */
  public void setDepth(int newDepth) {
    this.depth = newDepth;
    this.source.id2140107084(depth);
    chart.id();
  }

  private String formatDepth(int depth) {
    // Adds "+" only at exactly 10, e.g. 10 gives "10+" and 3 gives "3".
    return depth + (depth == 10 ? "+" : "");
  }

  private Window getWindow() {
    return JavaFXHelpers.getWindow(root);
  }

  /**
   * The dropdown choices. The translated text is fixed when the class initializes, and getDevName
   * returns the constant name.
   */
  public enum View implements SizeUnit {

    CHART(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.depth_stats.view.chart")),
    TABLE(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.depth_stats.view.table"));

    private final String mUserFacingString;

    View(String userFacingString) {
      this.mUserFacingString = userFacingString;
    }

    @Override
    public final String getLocalizedName() {
      return mUserFacingString;
    }

    @Override
    public final String getDevName() {
      return name();
    }
  }

}

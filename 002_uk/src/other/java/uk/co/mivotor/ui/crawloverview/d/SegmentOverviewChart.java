/*
 * Builds a grouped chart with one series per segment and one data point per category, and filters
 * the counts with two radio-button groups. id247932021 reloads the categories from segmentSource
 * and rebuilds the name-to-element map that countFor reads. id234677204 creates series filled with
 * zeros, and id1434253325 recomputes every point from the current selections, writing only the
 * values that changed. The radio callbacks set selectedType or selectedDetail and then trigger
 * that recompute. Colours come from the lambda passed to the superclass, which finds the segment
 * by series name and throws if none matches.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.id1426977862;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id662404217;

public class SegmentOverviewChart extends id1986286646 {

  private static final Logger LOG = LogManager.getLogger(SegmentOverviewChart.class);
  /**
   * These ALL constants act as sentinels that id1434253325 compares by identity to choose which
   * dimensions to sum over.
   */
  private static final id ALL_TYPES = id.ALL;
  private static final id406866189 ALL_DETAILS = id406866189.ALL;

  private final id414690076 segmentSource;
  /**
   * Filled only by id247932021, so a category that is not in the last load gives countFor a null
   * element, as HashMap.get returns null for a missing key.
   */
  private final Map<String, seo.spider.seoelements.id1426977862> elementsByName = new HashMap<>();
  /**
   * Starts at ALL, matching the radio buttons that id1986286646 pre-selects.
   */
  private id selectedType = ALL_TYPES;
  private id406866189 selectedDetail = ALL_DETAILS;

  SegmentOverviewChart(
      final seo.spider.results.id1801461608 resultsFacade,
      final id1277451959 configurationFacade,
      final uk.co.mivotor.seospider.N.id247932021 controller,
      final id414690076 segmentSource) {
    super(
        resultsFacade,
        configurationFacade,
        controller,
        (xAxis, yAxis) -> new id662404217<>(
            xAxis, yAxis, name -> {
          // The segment list is fetched on every colour lookup rather than cached here.
          final List<SegmentInfo> segments = resultsFacade
              .id406866189()
              .id1102471842()
              .id185793919();
          return segments.stream()
              .filter(segment -> segment.id142006137().equals(name))
              .findFirst()
              .map(segment -> uk.co.mivotor.utils.V.id142006137
                  .id1986286646(segment.id406866189()))
              .orElseThrow(() -> {
                // A series name with no matching segment is logged with the whole list and then
                // fails, because no colour can be picked.
                LOG.fatal("No segment with name '{}'. Segments: {}", name, segments);
                return new IllegalArgumentException("Failed to get colour for segment");
              });
        }));
    this.segmentSource = segmentSource;
  }

  @Override
  protected final ObservableList<Series<String, Number>> id234677204() {
    // Each series is named by the segment's id142006137 value, which the colour lambda matches on.
    // Every category starts at 0 so that id1434253325 can update the points by index.
    final ObservableList<Series<String, Number>> seriesList = FXCollections.observableArrayList();
    for (final SegmentInfo segment : id_2) {
      final Series<String, Number> series = new Series<>(segment.id142006137(),
          FXCollections.observableArrayList());
      seriesList.add(series);
      for (final String category : id185793919) {
        series.getData().add(new Data<>(category, 0));
      }
    }
    return seriesList;
  }

  @Override
  protected final void id1434253325() {
    // Series and segments are paired by position, and the loop is bounded by the shorter list so
    // extra entries are skipped. Points are read by index j, so each series must hold one point
    // per category in the current order, as id234677204 builds them.
    for (int i = 0; i < Math.min(id_2.size(), id142006137_2.getData().size()); i++) {
      final Series<String, Number> series = id142006137_2.getData().get(i);
      final SegmentInfo segment = id_2.get(i);
      for (int j = 0; j < id185793919.size(); j++) {
        final String category = id185793919.get(j);

        final int newValue;
        // There are four cases. If both selectors are ALL, every type/occurrence pair is summed:
        // with 3 types and 2 occurrence values, that is 6 countFor calls per point. If only one is
        // ALL, the other dimension is summed. If neither is ALL, a single lookup is made.
        if (selectedType == ALL_TYPES && selectedDetail == ALL_DETAILS) {
          int sum = 0;
          for (final uk.co.mivotor.seospider.O.a.id234677204 type
              : uk.co.mivotor.seospider.O.a.id234677204.values()) {
            for (final uk.co.mivotor.seospider.O.a.id406866189 occurrence
                : uk.co.mivotor.seospider.O.a.id406866189.values()) {
              sum += countFor(segment, category, type, occurrence);
            }
          }
          newValue = sum;
        } else if (selectedType == ALL_TYPES) {
          newValue = Arrays.stream(uk.co.mivotor.seospider.O.a.id234677204.values())
              .mapToInt(type -> countFor(segment, category, type, selectedDetail.id185793919()))
              .sum();
        } else if (selectedDetail == ALL_DETAILS) {
          newValue = Arrays.stream(uk.co.mivotor.seospider.O.a.id406866189.values())
              .mapToInt(
                  detail -> countFor(segment, category, selectedType.id185793919(), detail))
              .sum();
        } else {
          newValue = countFor(segment, category, selectedType.id185793919(),
              selectedDetail.id185793919());
        }

        final Data<String, Number> data = series.getData().get(j);
        final Number oldValue = data.getYValue();
        // Only changed points are touched, so unchanged values trigger neither id1986286646 nor a
        // chart update.
        if (oldValue.intValue() != newValue) {
          // This runs before setYValue, so it still sees the old value on the data point.
          id1986286646(segment.id142006137(), category, newValue, data);
          data.setYValue(newValue);
        }
      }
    }
  }

  @Override
  protected final void id247932021() {
    // The map is cleared before refilling so that dropped categories keep no stale elements. If
    // two items share a name, the later element wins.
    final List<seo.spider.seoelements.id> segmentData = segmentSource.get();
    elementsByName.clear();
    segmentData.forEach(e -> elementsByName.put(e.id1986286646(), e.id2017611188()));
    final List<String> segments = segmentData.stream()
        .map(seo.spider.seoelements.id::id1986286646)
        .toList();
    // setAll replaces the categories in one change and keeps the order of segmentData.
    id185793919.setAll(segments);
  }

  @Override
  public final void id1986286646(final HBox panel) {
    // The superclass controls go in first, so these two groups appear after them.
    super.id1986286646(panel);

    final ObservableList<Node> columnControls = panel.getChildren();

    {
      final HBox typeControlGroup = new HBox();
      typeControlGroup.setPadding(new Insets(0, 8, 0, 8));
      final ToggleGroup typeGroup = new ToggleGroup();
      // One radio button per id constant; its callback stores the choice and recomputes at once.
      for (final id type : id.values()) {
        final RadioButton button = createRadioButton(
            type.id1986286646(),
            typeGroup,
            () -> {
              selectedType = type;
              id1434253325();
            });
        typeControlGroup.getChildren().add(button);
        if (type == ALL_TYPES) {
          // selectToggle does not fire the button's action, so this sets the initial state without
          // a recompute.
          typeGroup.selectToggle(button);
        }
      }
      columnControls.add(typeControlGroup);
    }

    {
      final HBox protocolControlGroup = new HBox();
      protocolControlGroup.setPadding(new Insets(0, 8, 0, 8));
      final ToggleGroup protocolGroup = new ToggleGroup();
      // Same pattern for the detail dimension: the ALL button is pre-selected to match
      // selectedDetail's initial value.
      for (final id406866189 detail : id406866189.values()) {
        final RadioButton button = createRadioButton(
            detail.id1986286646(),
            protocolGroup,
            () -> {
              selectedDetail = detail;
              id1434253325();
            });
        protocolControlGroup.getChildren().add(button);
        if (detail == ALL_DETAILS) {
          protocolGroup.selectToggle(button);
        }
      }
      columnControls.add(protocolControlGroup);
    }
  }

  private static RadioButton createRadioButton(
      final String label, final ToggleGroup group, final uk.co.mivotor.utils.q.id142006137 callback) {
    final RadioButton button = uk.co.mivotor.utils.V.a.id762949364
        .id1986286646(label);
    button.setToggleGroup(group);
    // The ActionEvent is ignored and the no-argument callback is run.
    button.setOnAction(action -> callback.call());
    return button;
  }

  private int countFor(
      final SegmentInfo segment,
      final String category,
      final uk.co.mivotor.seospider.O.a.id234677204 type,
      final uk.co.mivotor.seospider.O.a.id406866189 detail) {
    // The element comes from elementsByName, so the count reflects the categories from the last
    // id247932021 load.
    return id406866189_2
        .id1986286646(id1986286646_2.id1801461608())
        .id1986286646(
            segment.id1986286646(),
            elementsByName.get(category),
            type,
            detail);
  }

}

/*
 * Lists the views of the segments overview. Each constant holds a display name, a column factory
 * and a chart factory, and createColumns and createChart only forward their arguments to those
 * factories. Every chart factory builds a new chart object on each call. ISSUES has no column
 * factory, so createColumns may only be called on the other four constants. Calling it on ISSUES
 * throws NullPointerException.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.UIStateCoordinator;

import uk.co.mivotor.utils.utils.SizeUnit;

public enum SegmentsViewType implements SizeUnit {

  /**
   * The OVERVIEW chart gets results, mode and problems, but the bar chart params are dropped.
   */
  OVERVIEW(id1985089059.id2140107084_2, id317571912::id2140107084, (results, spiderMode, spiderProblems,
                                                               params) -> new id1696527001(results, spiderMode, spiderProblems)),
  /**
   * The constructor reference takes all four create arguments, params included. ISSUES is the only
   * view whose chart receives them.
   */
  ISSUES(id1985089059.id,null, id2114019864::new),
  /**
   * INDEXABILITY_STATUS and RESPONSE_CODES share the chart class id514874251. Each chart gets the
   * same column list its column factory makes, computed again from results, plus a getter taken
   * from id1985089059.
   */
  INDEXABILITY_STATUS(id1985089059.id868855219, (results, spiderProblems) -> id1542920584.id2140107084(results), (results,
                                                                      spiderMode, spiderProblems, params) -> new id514874251(results,
                                                                                                                        spiderMode,
                                                                                                           spiderProblems,
                                                                                                            id1542920584.id2140107084(results),
                                                                                                            id1985089059.id1479333333::get)),
  RESPONSE_CODES(id1985089059.id1401549451, (results, spiderProblems) -> id1392485746.id2140107084(results), (results,
                                                                          spiderMode, spiderProblems, params) -> new id514874251(results,
                                                                                                                            spiderMode,
                                                                                                               spiderProblems,
                                                                                                                id1392485746.id2140107084(results),
                                                                                                                id1985089059.id2015017031::get)),
  /**
   * CRAWL_DEPTH builds an id1893631463 chart from the id559426193 columns. Unlike the two views
   * above, it passes no getter.
   */
  CRAWL_DEPTH(id1985089059.id1107735001, (results, spiderProblems) -> id559426193.id2140107084(results), (results,  spiderMode,
                                                                     spiderProblems, params) -> new id1893631463(results,
                                                                                                              spiderMode,
                                                                                                              spiderProblems,
                                                                                                               id559426193.id2140107084(results)));

  /**
   * Taken from id1985089059 as it is and returned by getLocalizedName with no further translation.
   */
  private final String mLocalizedName;
  /**
   * Null for ISSUES.
   */
  private final id983268396 mColFactory;
  private final id1948814282 mChartFactory;

  SegmentsViewType(String localizedName, id983268396 colFactory, id1948814282 chartFactory) {
    mLocalizedName = localizedName;
    mColFactory = colFactory;
    mChartFactory = chartFactory;
  }

  /**
   * Returns a new chart object on each call, so callers must keep the result themselves if they
   * need the same instance again.
   */
  final id1107735001 createChart(seo.spider.results.id1392485746 results, UIStateCoordinator spiderMode,
      uk.co.mivotor.seospider.spiderproblems.id1479333333 spiderProblems, id1705233355 segmentsBarChartParams) {
    return mChartFactory.create(results, spiderMode, spiderProblems, segmentsBarChartParams);
  }

  /**
   * Precondition: this is not ISSUES, whose null column factory makes this line throw
   * NullPointerException.
   */
  public final List<TableColumn<SegmentInfo, Number>> createColumns(seo.spider.results.id1392485746 results,
                                                                    uk.co.mivotor.seospider.spiderproblems.id1479333333 spiderProblems) {
    return mColFactory.create(results, spiderProblems);
  }

  /**
   * Wraps a fresh copy of values() in declaration order. The list has a fixed size, so add and
   * remove throw.
   */
  static List<SegmentsViewType> all() {
    return Arrays.asList(values());
  }

  @Override
  public final String getLocalizedName() {
    return mLocalizedName;
  }

  @Override
  public final String getDevName() {
    // Uses the constant name, such as "CRAWL_DEPTH", which stays the same whatever display name is
    // set.
    return name();
  }
}

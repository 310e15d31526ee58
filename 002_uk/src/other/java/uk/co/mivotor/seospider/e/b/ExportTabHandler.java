/*
 * Builds a handler whose superclass gets two collaborators, both built from the same crawl object
 * and from a segment list made by segmentInfos. The superclass receives each through its
 * constructor.
 */
package uk.co.mivotor.seospider.e.b;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1310657467;

import uk.co.mivotor.seospider.e.c.id2017611188;
import uk.co.mivotor.seospider.e.d.id1491090013;
import uk.co.mivotor.seospider.e.d.id1702790497;
import uk.co.mivotor.seospider.e.id896187477;

public final class ExportTabHandler extends id1986286646 {

  public ExportTabHandler(final id896187477 crawl) {
    super(new id1491090013(segmentInfos(crawl.id1986286646()), crawl.id(),
      id1702790497.id1986286646(crawl), crawl.id185793919().id142006137()),
      new id2017611188(crawl.id1491090013(), crawl.id247932021(), crawl.id185793919().id142006137(),
        crawl.id499292051(), crawl.id406866189(), segmentInfos(crawl.id1986286646()),
        crawl::id1088717679));
  }

  @Override
  public final String name() {
    return "ExportTabHandler";
  }

  /**
   * The list always starts with one fixed entry. Only when the nested configuration flag is true
   * does it add a second fixed entry followed by every configured segment. Each call returns a new
   * list, so the constructor's two calls give two separate lists.
   */
  private static List<SegmentInfo> segmentInfos(final id1310657467 configurationSettings) {
    List<SegmentInfo> segmentInfos = new ArrayList<>();
    segmentInfos.add(SegmentInfo.id1986286646_2);
    if (configurationSettings.id406866189().id1102471842().id1986286646()) {
      segmentInfos.add(SegmentInfo.id142006137_2);
      segmentInfos.addAll(configurationSettings.id406866189().id1102471842().id185793919());
    }
    return segmentInfos;
  }

}

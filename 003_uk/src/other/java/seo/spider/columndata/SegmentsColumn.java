/*
 * Column listing the configured segments a link belongs to, as a SegmentInfoList. computeValue
 * keeps the configuration's segments whose id is in the link's segment id set, so the list follows
 * configuration order rather than the set's order. The column supplies a SegmentCellListener and a
 * SegmentCellConsumer as its source and target mappings, and sorts with a SegmentListComparator
 * wrapped so that null lists come last.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.resegment.SegmentCellConsumer;
import uk.co.mivotor.seospider.resegment.SegmentCellListener;
import uk.co.mivotor.seospider.segments.SegmentInfoList;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

public final class SegmentsColumn
  extends AbstractColumnData
{
  private static String defaultTitle = "Segments";
  private static String segmentsText = Messages.translate("table.column.segments");
  
  public SegmentsColumn(boolean paramBoolean)
  {
    super("Segments", segmentsText, segmentsText, 136, paramBoolean);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return SegmentListComparator.class;
  }
  
  @Override
  public final Collection<CellEventHandler<AbstractLink, SegmentInfoList>> getSourceMappings()
  {
    // A new single-element immutable list is returned on each call.
    return List.of(new SegmentCellListener());
  }
  
  @Override
  public final Collection<TreeCellDecorator<AbstractLink, SegmentInfoList>> getTargetMappings()
  {
    return List.of(new SegmentCellConsumer());
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    SpiderSegmentsConfig localSpiderSegmentsConfig = paramAbstractCacheableData.getOwner().getConfigState().getSegmentsConfig();
    Set localSet = paramAbstractCacheableData.getSegmentIds();
    // A link with no segment ids, or only ids absent from the configuration, gets an empty
    // SegmentInfoList rather than null.
    return new SegmentInfoList(localSpiderSegmentsConfig.getSegments().stream().filter(paramSegmentInfo -> localSet.contains(paramSegmentInfo.getId())).toList());
  }
  
  @Override
  public final Comparator<SegmentInfoList> getComparator()
  {
    // nullsLast handles null cells itself, so SegmentListComparator only ever sees non-null lists.
    return Comparator.nullsLast(new SegmentListComparator());
  }
}

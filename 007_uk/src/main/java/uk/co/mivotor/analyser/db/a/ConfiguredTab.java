package uk.co.mivotor.analyser.db.a;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

/**
 * Tab for a configured category whose statement factory is built from the same response codes
 * passed to the parent.
 */
public final class ConfiguredTab extends UrlsParentsView {
  public ConfiguredTab(Supplier connection, uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest responseCodes,
                       UrlSplitter tabFilterData,
                       ColumnMetaDataList columnMetaDataList, LogFileUrls data,
                       uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filterData, String category) {
    super(category, connection, responseCodes, tabFilterData, TabFactories.forResponseCode(responseCodes), columnMetaDataList, data, filterData);
  }

  @Override
  public final uk.co.mivotor.analyser.project.api.RowData loadTable(OptimisedViewResolver crawl,
          List<uk.co.mivotor.db.utils.TableField> priorStatTables) {
    // Must run before the parent builds the result, because the query depends on state that
    // resolveBaseTable sets up for this crawl.
    resolveBaseTable(crawl);
    return super.loadTable(crawl, priorStatTables);
  }
}

package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnLists;
import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.db.tables.QueryClauses;
import uk.co.mivotor.analyser.db.tables.Tables;
import uk.co.mivotor.analyser.j.ViewFilter;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.ViewResult;
import uk.co.mivotor.analyser.project.api.responsecodes.ProgressListener;
import uk.co.mivotor.analyser.project.api.responsecodes.TableRef;
import uk.co.mivotor.analyser.project.api.responsecodes.ViewSpec;
import uk.co.mivotor.analyser.project.api.responsecodes.ViewSpecBuilder;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;
import uk.co.mivotor.db.utils.DbTable;

/**
 * View over directory URLs that fills its table from a separate DirectoryUrlsSource, which must be
 * visited first so its table reference exists.
 */
public class DirectoriesUrlsView
  extends AbstractSpecView
{
  private static final SortData sortData = UrlsTabConfig.SORT_DATA;
  private final ViewSpec spec;
  private final DirectoryUrlsSource source;
  private TableRef tableRef;
  
  public DirectoriesUrlsView(Supplier<Connection> connectionSupplier, ViewSpec viewSpec, ProgressListener listener)
  {
    super("directories_urls", connectionSupplier, ColumnLists.of(viewSpec), viewSpec);
    this.spec = viewSpec;
    // The source gets a copy of the spec built without name and filters, so it covers all
    // directories and rows are narrowed afterwards.
    this.source = new DirectoryUrlsSource(connectionSupplier, copySpec(viewSpec), listener);
  }
  
  @Override
  public final ViewResult process(ViewVisitor visitor, List<DbTable> dependentTables)
  {
    // Order matters: tableRef must be set before this view is visited, because buildInsertSelect
    // reads it.
    this.tableRef = visitor.visit(this.source);
    assert (this.tableRef != null);
    TableRef viewRef = visitor.visit(this);
    assert (viewRef != null);
    return super.process(visitor, dependentTables);
  }
  
  @Override
  public final boolean canReuseTable()
  {
    // A shared table is reusable only for the unfiltered ALL content group sorted on the same
    // table as the URLs tab.
    return (ContentGroup.ALL == this.spec.contentGroup()) && (this.spec.filters().isEmpty()) && (sortData.table().name().equals(this.spec.table().getTable().name()));
  }
  
  @Override
  public final ViewDescriptor createDescriptor()
  {
    return ViewDescriptor.create(this.spec.contentGroup().toString() + ViewDescriptor.sanitize(this.spec.name()), 
    
      this.spec.table().getTable().name(), this.spec.filters(), this.spec.sortOrder(), this.spec.startDate(), this.spec
      .endDate(), tableNameFor(this.spec));
  }
  
  @Override
  public final ViewDescriptor createAllDescriptor()
  {
    // Same key as createDescriptor but fixed to ALL, the URLs tab table and no filters, so every
    // group can find the shared table.
    return ViewDescriptor.create(ContentGroup.ALL + ViewDescriptor.sanitize(this.spec.name()), sortData
    
      .table().name(), "", this.spec.sortOrder(), this.spec
      .startDate(), this.spec
      .endDate(), tableNameFor(this.spec));
  }
  
  @Override
  protected final DbTable getTable()
  {
    return Tables.directoriesUrls;
  }
  
  private static String tableNameFor(ViewSpec viewSpec)
  {
    // One table per sanitized spec name, so views with different names never share rows.
    return "directories_urls_" + ViewDescriptor.sanitize(viewSpec.name());
  }
  
  /**
   * Copies the rows of the source table that match the spec name into the content table; tableRef
   * must already be set by process.
   */
  @Override
  protected final String buildInsertSelect(String contentTableName)
  {
    StringBuilder stringBuilder = new StringBuilder();
    
    stringBuilder.append("INSERT INTO ");
    stringBuilder.append(contentTableName);
    stringBuilder.append(" (");
    stringBuilder.append(columnList());
    stringBuilder.append(") ");
    
    stringBuilder.append("SELECT ");
    stringBuilder.append(columnList());
    stringBuilder.append(" FROM ");
    stringBuilder.append(this.tableRef.name());
    
    stringBuilder.append(" WHERE ");
    stringBuilder.append(QueryClauses.condition(this.spec.name()));
    
    return stringBuilder.toString();
  }
  
  @Override
  protected final String buildInsertSelect(String sourceTable, String destTable, ViewFilter viewFilter)
  {
    StringBuilder stringBuilder = new StringBuilder();
    
    stringBuilder.append("INSERT INTO ");
    stringBuilder.append(destTable);
    stringBuilder.append(" (");
    stringBuilder.append(columnList());
    stringBuilder.append(") ");
    
    stringBuilder.append("SELECT ");
    stringBuilder.append(columnList());
    stringBuilder.append(" FROM ");
    stringBuilder.append(sourceTable);
    
    // The caller's filter is appended before the spec's own table filter.
    appendFilter(viewFilter, stringBuilder);
    appendFilter(this.spec.table(), stringBuilder);
    
    return stringBuilder.toString();
  }
  
  @Override
  protected final SortData getSortData()
  {
    return sortData;
  }
  
  /**
   * Leaves out name and filters so the source is not narrowed to one directory.
   */
  private static ViewSpec copySpec(ViewSpec viewSpec)
  {
    return new ViewSpecBuilder()
    
      .with(viewSpec.startDate()).with(viewSpec.endDate()).with(viewSpec.contentGroup())
      .with(viewSpec.sortOrder()).with(viewSpec.rowLimit()).with(viewSpec.table())
      .build();
  }
}

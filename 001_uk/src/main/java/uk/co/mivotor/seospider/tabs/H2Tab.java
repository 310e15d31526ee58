/*
 * Defines the "H2" check: an occurrences column, then a text and length column for each H2
 * heading, then indexability and its status. When the active filter is the duplicate H2 filter,
 * rows sort ascending on the first H2 column; for any other filter no sort order is set.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.H2OccurrencesColumn;
import uk.co.mivotor.seospider.columns.H2Column;
import uk.co.mivotor.seospider.columns.H2LengthColumn;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldFactory;

public final class H2Tab
  extends BaseCheck
{
  private static final CheckName LABEL = new CheckName("H2");
  
  public H2Tab(CheckContext checkContext)
  {
    super(LABEL, checkContext);
  }
  
  @Override
  public final DisplaySortData sortOrder()
  {
    // The duplicate filter sorts by the first H2
    return filterKey() == SeoElementFilterKey.H2_DUPLICATE ? DisplaySortData.ascending(FieldIds.fieldId("H2-%d", 1)) : DisplaySortData.EMPTY;
  }
  
  @Override
  protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
  {
    builder.addField(new H2OccurrencesColumn());
    // Text and length columns for each H2 heading, numbered from 1
    FieldFactory[] factories = new FieldFactory[2];
    // Index 0 yields H2Column(1) and H2LengthColumn(1), and index 1 yields the pair numbered 2.
    factories[0] = (index -> new H2Column(index + 1));
    factories[1] = (index -> new H2LengthColumn(index + 1));
    // List.of rejects null elements, so both factory slots must be filled before this call. The
    // size function reports each link's number of H2s, which is zero for a page without any.
    builder.addCluster(new FileBackedFieldSeries(2, link -> link.getH2s().size(), List.of(factories)));
    builder.addField(new IndexabilityColumn()).addField(new IndexabilityStatusColumn());
  }
}

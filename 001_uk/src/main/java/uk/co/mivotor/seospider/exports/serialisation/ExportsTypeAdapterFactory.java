/*
 * Gson factory that picks a custom adapter by assignability: subtypes of TabFilter get
 * SingleValueTypeAdapter, subtypes of FlattenedMenuNode get LocalizedNameEntryTypeAdapter, and
 * subtypes of CustomSummaryExportColumn get LocalizedNameTypeAdapter.
 */
package uk.co.mivotor.seospider.exports.serialisation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

public class ExportsTypeAdapterFactory implements TypeAdapterFactory
{
  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
  {
    Class<?> rawType = type.getRawType();
    TypeAdapter<?> adapter = null;

    // Checks run in this order, so a type assignable to more than one of these gets the first
    // match.
    if (TabFilter.class.isAssignableFrom(rawType))
    {
      adapter = new SingleValueTypeAdapter();
    }
    else if (FlattenedMenuNode.class.isAssignableFrom(rawType))
    {
      adapter = new LocalizedNameEntryTypeAdapter();
    }
    else if (CustomSummaryExportColumn.class.isAssignableFrom(rawType))
    {
      adapter = new LocalizedNameTypeAdapter();
    }

    // For every other type this returns null, which tells Gson to fall through to its next
    // factory.
    return (TypeAdapter<T>) adapter;
  }
}

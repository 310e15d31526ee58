package uk.co.mivotor.seospider.exports.serialisation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import uk.co.mivotor.seospider.e.b.id1246092296;

public class ExportsTypeAdapterFactory implements TypeAdapterFactory
{
  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
  {
    Class<?> rawType = type.getRawType();
    TypeAdapter<?> adapter = null;

    // isAssignableFrom also routes subclasses to the same adapter; order matters if the types
    // overlap.
    if (id1246092296.class.isAssignableFrom(rawType))
    {
      adapter = new id1909831410();
    }
    else if (uk.co.mivotor.seospider.scheduler.c.id1909831410.class.isAssignableFrom(rawType))
    {
      adapter = new id();
    }
    else if (uk.co.mivotor.seospider.scheduler.c.id.class.isAssignableFrom(rawType))
    {
      adapter = new id281146822();
    }

    return (TypeAdapter<T>) adapter;
  }
}

/*
 * This Gson factory chooses a serialisation adapter by the requested raw type. A TabFilter is
 * written as a single string, a FlattenedMenuNode as a localized and English name pair, and a
 * LocalizedName uses LocalizedNameTypeAdapter. For any other type it returns null, so Gson moves
 * on to its next factory.
 */
package uk.co.mivotor.seospider.exports.serialisation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;

public class ExportsTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
        final Class<?> rawType = typeToken.getRawType();
        // The value stays null unless one of the three checks matches. isAssignableFrom also
        // matches subclasses, and the first matching branch wins.
        TypeAdapter<?> adapter = null;
        if (TabFilter.class.isAssignableFrom(rawType)) {
            adapter = new SingleValueTypeAdapter();
        } else if (FlattenedMenuNode.class.isAssignableFrom(rawType)) {
            adapter = new LocalizedNameEntryTypeAdapter();
        } else if (LocalizedName.class.isAssignableFrom(rawType)) {
            adapter = new LocalizedNameTypeAdapter();
        }
        //noinspection unchecked
        return (TypeAdapter<T>) adapter;
    }
}

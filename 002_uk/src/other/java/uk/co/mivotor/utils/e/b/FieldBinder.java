package uk.co.mivotor.utils.e.b;

import uk.co.mivotor.utils.V.a.id558649308;

/**
 * Used to bind a given property to the UI while adding its validity
 * property to self.validityConditions.
 */
public interface FieldBinder
{
    /**
     * Binds the given {@link id558649308} to the UI while
     * adding its validity property to self.validityConditions.
     * 
     * @param <T> the value type of the property
     * @param property the property to bind
     * @param validator the validator of the property
     */
    <T> void bind(
            id558649308<T> property,
            uk.co.mivotor.utils.V.id1491090013<T> validator );

    /**
     * Unbinds the given {@link id558649308} from the UI
     * while removing it from self.validityConditions.
     * 
     * @param property the property to unbind
     */
    void unbind(
            id558649308<?> property );
}

/*
 * Getter that is Serializable, so lambdas implementing it can be serialized.
 */
package uk.co.mivotor.db.utils;

import java.io.Serializable;

public interface SerializableGetter extends Serializable {

  Object get(Object object);
}

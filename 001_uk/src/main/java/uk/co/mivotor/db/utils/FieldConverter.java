/*
 * Serializable single-method value transform, so it can be written as a lambda.
 */
package uk.co.mivotor.db.utils;

import java.io.Serializable;

public interface FieldConverter extends Serializable {
    Object convert(Object value);
}

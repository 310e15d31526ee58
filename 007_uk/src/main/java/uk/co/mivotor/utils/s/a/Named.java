/*
 * Serializable contract for objects that report a name through getName.
 */
package uk.co.mivotor.utils.s.a;

import java.io.Serializable;

public interface Named extends Serializable {
   String getName();
}

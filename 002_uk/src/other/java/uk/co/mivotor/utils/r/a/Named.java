/*
 * Serializable contract for objects whose name can be read and replaced.
 */
package uk.co.mivotor.utils.r.a;

import java.io.Serializable;

public interface Named extends Serializable {

  String getName();

  void setName(String name);
}

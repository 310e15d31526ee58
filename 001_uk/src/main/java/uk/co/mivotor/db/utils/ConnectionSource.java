/*
 * Contract for obtaining a JDBC connection by service identifier, closing down, and reporting
 * usable space.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;

public interface ConnectionSource {

  Connection connect(String serviceIdent);

  void close();

  long getUsableSpace2();
}

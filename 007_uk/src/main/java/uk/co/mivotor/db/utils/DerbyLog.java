/*
 * Points Derby's error stream property at DEV_NULL, a stream that discards all Derby log output.
 */
package uk.co.mivotor.db.utils;

import java.io.OutputStream;

public final class DerbyLog {

  public static final OutputStream DEV_NULL = OutputStream.nullOutputStream();

  private DerbyLog() {
  }

  static void disable() {
    System.setProperty("derby.stream.error.field", DerbyLog.class.getCanonicalName() + ".DEV_NULL");
  }

}

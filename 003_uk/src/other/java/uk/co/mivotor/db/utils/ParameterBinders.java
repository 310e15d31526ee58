/*
 * Holds ready-made ParameterSetter lambdas that bind a value v at 1-based index i on a
 * PreparedStatement s. Each lambda casts v to the one Java type it expects, so a value of the
 * wrong type throws ClassCastException. A null v is always passed to setObject instead of the
 * typed setter.
 */
package uk.co.mivotor.db.utils;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;

public final class ParameterBinders {
  public static final ParameterSetter booleanBinder = (s, i, v) -> {
    if (v != null) {
      s.setBoolean(i, (Boolean) v);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter intBinder = (s, i, v) -> {
    if (v != null) {
      s.setInt(i, (Integer) v);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter floatBinder = (s, i, v) -> {
    if (v != null) {
      s.setFloat(i, (Float) v);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter doubleBinder = (s, i, v) -> {
    if (v != null) {
      s.setDouble(i, (Double) v);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter longBinder = (s, i, v) -> {
    if (v != null) {
      s.setLong(i, (Long) v);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter stringBinder = (s, i, v) -> {
    if (v != null) {
      s.setString(i, (String) v);
    } else {
      s.setObject(i, v);
    }
  };

  /**
   * The value must be a Long of epoch milliseconds, and it is wrapped in a Timestamp.
   */
  public static final ParameterSetter timestampBinder = (s, i, v) -> {
    if (v != null) {
      s.setTimestamp(i, new Timestamp((Long) v));
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter clobBinder = (s, i, v) -> {
    if (v != null) {
      // The Clob comes from the statement's own connection. Its content is written from position
      // 1, the first character.
      final Clob clob = s.getConnection().createClob();
      clob.setString(1, (String) v);
      s.setClob(i, clob);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter blobBinder = (s, i, v) -> {
    if (v != null) {
      // The raw byte[] is copied into a new Blob from position 1, the first byte.
      final Blob blob = s.getConnection().createBlob();
      blob.setBytes(1, (byte[]) v);
      s.setBlob(i, blob);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter byteArrayBlobBinder = (s, i, v) -> {
    if (v != null) {
      final Blob blob = s.getConnection().createBlob();
      // Same as blobBinder, but it takes a ByteArray wrapper and unwraps its bytes.
      blob.setBytes(1, ((ByteArray) v).bytes());
      s.setBlob(i, blob);
    } else {
      s.setObject(i, v);
    }
  };

  public static final ParameterSetter binaryBinder = (s, i, v) -> {
    if (v != null) {
      // Passes the value with an explicit Types.BINARY target type instead of letting the driver
      // infer one.
      s.setObject(i, v, Types.BINARY);
    } else {
      s.setObject(i, v);
    }
  };

}

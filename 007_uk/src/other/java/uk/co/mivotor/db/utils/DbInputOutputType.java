/*
 * Lists the column kinds the database layer supports. Each constant pairs a statement setter with
 * a result-set getter, taken from the members of id1397716326 and id453105914 that share its
 * suffix; for example, INT uses id1397716326.id and id453105914.id. Getters expose the pair so
 * callers can bind and read values by column kind.
 */
package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum DbInputOutputType {
  BOOL(id1397716326.id1162298492, id453105914.id1162298492),
  INT(id1397716326.id, id453105914.id),
  FLOAT(id1397716326.id1088776601, id453105914.id1088776601),
  DOUBLE(id1397716326.id222405990, id453105914.id222405990),
  LONG(id1397716326.id1792046545, id453105914.id1792046545),
  STRING(id1397716326.id795471378, id453105914.id795471378),
  TIMESTAMP(id1397716326.id950495942, id453105914.id950495942),
  CLOB(id1397716326.id2067973746, id453105914.id2067973746),
  BLOB(id1397716326.id647078399, id453105914.id647078399),
  JSON(id1397716326.id736830734, id453105914.id736830734),
  CHAR_FOR_BIT_DATA(id1397716326.id491830274, id453105914.id491830274);

  static {
    Map<String, DbInputOutputType> inputOutputTypeByClass = new HashMap<>();
    inputOutputTypeByClass.put(String.class.getSimpleName(), STRING);
    inputOutputTypeByClass.put(Float.class.getSimpleName(), FLOAT);
    inputOutputTypeByClass.put(Long.class.getSimpleName(), LONG);
    inputOutputTypeByClass.put(Integer.class.getSimpleName(), INT);
    Collections.unmodifiableMap(inputOutputTypeByClass);
  }

  private final id607020616 mStatementSetter;
  private final id491830274 mResultSetGetter;

  DbInputOutputType(id607020616 statementSetter, id491830274 resultSetGetter) {
    mStatementSetter = statementSetter;
    mResultSetGetter = resultSetGetter;
  }

  public final id607020616 getStatementSetter() {
    return mStatementSetter;
  }

  public final id491830274 getResultSetGetter() {
    return mResultSetGetter;
  }
}

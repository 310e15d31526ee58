/*
 * Holds one table per enum key, each built by the factory on the shared connection, and fans
 * create and close out to all of them in enum declaration order.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiFunction;

public abstract class EnumKeyedTables<E extends Enum<E>, T extends Table> implements Table {
  private final Map<E, T> tables;

  protected EnumKeyedTables(Class<E> clazz, E[] keys, BiFunction<Connection, E, T> factory, Connection con) {
    this.tables = new EnumMap<>(clazz);
    Arrays.stream(keys).forEach(key -> this.tables.put(key, factory.apply(con, key)));
  }

  @Override
  public void create() {
    this.tables.values().forEach(Table::create);
  }

  @Override
  public void close() {
    this.tables.values().forEach(Table::close);
  }

  /**
   * Returns null for a key that was not in the keys array given to the constructor.
   */
  public final T tableFor(Enum<E> key) {
    return this.tables.get(key);
  }
}

package seo.spider.columndata;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.seospider.api.majestic.id1491090013;
import uk.co.mivotor.seospider.api.majestic.id406866189;

/**
 * Represents all the details required to create a unique Majestic column.
 */
public final class MajesticColumnKey {

  private final String name;
  private final String suffix;
  private final id1491090013 source;
  private final id406866189 dataType;
  private final Class<?> valueType;
  private final String columnId;
  private final String key;

  /**
   * Create new key.
   *
   * @param mMetrics Majestic metric name used in the column name
   * @param suffix Suffix used in the column id and key
   * @param source The Majestic source of the metric
   * @param dataType The Majestic data type for the column
   * @param valueType The value type the column stores
   */
  MajesticColumnKey(
      String mMetrics,
      String suffix,
      id1491090013 source,
      id406866189 dataType,
      Class<?> valueType) {
    // The display name pairs the metric name with the source label, for example "Majestic X - Y".
    this.name = "Majestic " + mMetrics + " - " + source.id1986286646();
    this.suffix = suffix;
    this.source = source;
    this.dataType = dataType;
    this.valueType = valueType;
    // The column id includes the source, so the same metric from two sources gets separate
    // columns, whereas the key leaves out the source.
    this.columnId =
        id142006137.id1986286646(dataType.id1986286646() + "_" + source.name() + "_" + suffix);
    this.key = keyFor(dataType, suffix);
  }

  public id1491090013 getSource() {
    return source;
  }

  public String getName() {
    return name;
  }

  public String getColumnId() {
    return columnId;
  }

  public String getKey() {
    return key;
  }

  id406866189 dataType() {
    return dataType;
  }

  public Class<?> getValueType() {
    return valueType;
  }

  /**
   * The key is only dataType and suffix, so keys for different sources are equal; use the column
   * id to tell sources apart.
   */
  public static String keyFor(id406866189 dataType, String suffix) {
    return id142006137.id1986286646(dataType.id1986286646() + "_" + suffix);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MajesticColumnKey)) return false;
    MajesticColumnKey that = (MajesticColumnKey) o;
    // Equality leaves out dataType and columnId; hashCode uses the same fields so that the two
    // stay consistent.
    return source == that.source
        && Objects.equals(name, that.name)
        && Objects.equals(key, that.key)
        && Objects.equals(suffix, that.suffix)
        && Objects.equals(valueType, that.valueType);
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(source)
        .append(name)
        .append(key)
        .append(suffix)
        .append(valueType)
        .toHashCode();
  }
}

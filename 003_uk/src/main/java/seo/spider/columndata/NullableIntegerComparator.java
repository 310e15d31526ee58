/*
 * Orders Integer values with nulls placed last, both as a static helper and as a raw Comparator
 * whose compare casts its two arguments to Integer before delegating.
 */
package seo.spider.columndata;

import java.util.Comparator;

public final class NullableIntegerComparator
  implements Comparator
{
  // Null values sort after all non-null values
  public static int compareNullable(Integer paramInteger1, Integer paramInteger2)
  {
    if (paramInteger1 == null)
    {
      if (paramInteger2 == null) {
        return 0;
      }
      return 1;
    }
    if (paramInteger2 == null) {
      return -1;
    }
    return paramInteger1.compareTo(paramInteger2);
  }
  
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    // A non-Integer argument fails here with ClassCastException before any comparison is made.
    return compareNullable((Integer)paramObject1, (Integer)paramObject2);
  }
}

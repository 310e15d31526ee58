package uk.co.mivotor.utils.ui.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An item with path is, obviously, an item with a path associated to it.
 */
public class ItemWithPath<T>
{
  private final String path;

  private final T item;

  public ItemWithPath(String pPath, T pItem)
  {
    path = pPath;
    item = pItem;
  }

  public T item()
  {
    return item;
  }

  public String path()
  {
    return path;
  }

  /**
   * Returns the string path as a list of its components.
   *
   * @return Labels (as strings) from top to bottom.
   */
  public List<String> getPathList()
  {
    List<String> result;

    if (path != null)
    {
      // The path is split on dots and blank parts are dropped, so "a..b." gives [a, b].
      String[] strings = path.split("\\.");
      result = Arrays.stream(strings).map(s -> s)
          .filter(i -> !i.isBlank())
          .toList();
    }
    else
    {
      result = Collections.emptyList();
    }
    return result;
  }

  public static <T> List<ItemWithPath<T>> convertList(List<T> pList)
  {
    // Items get a null path, so getPathList on them returns an empty list.
    List<ItemWithPath<T>> listWithPath = pList.stream().map(t -> new ItemWithPath<>(null, t)).toList();
    return listWithPath;
  }

  public static <T> List<T> toRawList(List<ItemWithPath<T>> pComplexList)
  {
    List<T> regularList = pComplexList.stream().map(ItemWithPath::item).toList();
    return regularList;
  }
}

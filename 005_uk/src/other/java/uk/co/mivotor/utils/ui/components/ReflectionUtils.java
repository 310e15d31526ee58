package uk.co.mivotor.utils.ui.components;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;

public final class ReflectionUtils {
  private ReflectionUtils() {
    // Static util class
  }

  /**
   * Invokes the skin's non-public getListView. Any reflection failure becomes an AssertionError
   * instead of a checked exception.
   */
  public static ListView<?> getListView(final ComboBoxListViewSkin<?> skin) {
    try {
      Method method = skin.getClass().getDeclaredMethod("getListView");
      method.setAccessible(true);
      return (ListView<?>) method.invoke(skin);
    } catch (Exception ex) {
      // Should not happen, explode
      throw new AssertionError(ex);
    }
  }

  /**
   * @param object
   *          object from which the field should be fetched
   * @param privateField
   *          the name of the field
   * @return the value of the private field.
   */
  @SuppressWarnings("unchecked")
  public static <T> T getPrivateField(final Object object, final String privateField) throws Exception {
    // getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
    // is not found and throws NoSuchFieldException.
    final Field field = object.getClass()
        .getDeclaredField(privateField);
    field.setAccessible(true);
    return (T) field.get(object);
  }
}

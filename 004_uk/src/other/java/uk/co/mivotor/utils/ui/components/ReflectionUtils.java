/*
 * Static helpers that use reflection to reach non-public members of JavaFX controls.
 */
package uk.co.mivotor.utils.ui.components;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;

/**
 * Utility class to unify code dealing with custom components using reflection.
 */
public class ReflectionUtils
{
	private ReflectionUtils()
	{
	}

	public static ListView< ? > getListView(final ComboBoxListViewSkin< ? > skin)
	{
		try
		{
			// getDeclaredMethod searches only the skin's exact runtime class, so a subclass that
			// does not declare getListView itself fails here.
			final Method method = skin.getClass().getDeclaredMethod("getListView");
			method.setAccessible(true);
			return (ListView< ? >) method.invoke(skin);
		}
		catch (final Exception e)
		{
			// Any reflection failure is rethrown as an unchecked AssertionError, so callers need
			// no try block.
			throw new AssertionError(e);
		}
	}

	public static <T> T getPrivateField(final Object obj, final String fieldName) throws Exception {
		Field f = obj.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		final Object value = f.get(obj);

		// Unchecked cast: a wrong type surfaces as a ClassCastException where the caller assigns
		// the result.
		return (T) value;
	}
}

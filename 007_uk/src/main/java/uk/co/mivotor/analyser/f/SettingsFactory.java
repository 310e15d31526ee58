/*
 * Holds one static workspace store and hands out PrefixedSettings bound to it, under a prefix made
 * from a class's package. setWorkspace must run before forClass, and the assert only catches a
 * missing call when assertions are enabled.
 */
package uk.co.mivotor.analyser.f;

public final class SettingsFactory
{
	private static uk.co.mivotor.analyser.workspace.WorkspaceSettings store;
	
	private SettingsFactory()
	{
	}
	
	public static PrefixedSettings forClass(Class<?> cls, String subPrefix)
	{
		assert (store != null) : "need to call setProperties first";
		return new PrefixedSettings(store, nodeName(cls, subPrefix));
	}

	public static void setWorkspace(uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace)
	{
		store = workspace;
	}

	private static String nodeName(Class<?> cls, String subPrefix)
	{
		if (cls.isArray())
		{
			throw new IllegalArgumentException("Arrays have no associated preferences node.");
		}

		String name = cls.getName();
		int i = name.lastIndexOf('.');
		// Example: class a.b.C with subPrefix "grid" gives "a.b.grid". A class in the default
		// package has no dot, so it gets "/<unnamed>" and subPrefix is ignored.
		String p = (i < 0) ? "/<unnamed>" : name.substring(0, i) + "." + subPrefix;

		return p;
	}
}

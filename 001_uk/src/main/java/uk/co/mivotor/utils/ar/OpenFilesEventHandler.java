/*
 * Lets a macOS Glass application pass opened files to a callback while leaving all other
 * application events to the handler that was installed before.
 * MacFileOpener.registerOpenFilesHandler reads the current handler, wraps it here as the delegate,
 * and installs this wrapper. For an open-files event, only the first file is checked against the
 * extension list, and the callback runs at most once. Every other overridden event is forwarded
 * unchanged to the delegate.
 */
package uk.co.mivotor.utils.ar;

import com.sun.glass.ui.Application;
import com.sun.glass.ui.Application.EventHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;

final class OpenFilesEventHandler extends EventHandler
{
	/**
	 * The previously installed handler. It receives every overridden event except open-files.
	 */
	private final EventHandler delegate;
	/**
	 * Extensions are written without the leading dot and compared case-sensitively with
	 * FilenameUtils.getExtension. For example, "txt" matches "/a/b.txt" but not "/a/b.TXT".
	 */
	private final List<String> fileExtensions;
	private final Consumer<File> callback;
	
	public OpenFilesEventHandler  (EventHandler delegate, List<String> fileExtension, Consumer<File> callback)
	{
		this.delegate = delegate;
		this.fileExtensions = fileExtension;
		this.callback = callback;
	}
	
	@Override
	public final void handleOpenFilesAction (Application app, long time, String[] files)
	{
		MacFileOpener.LOG.info(() -> "handleOpenFilesAction() " + Arrays.asList(files));
		if (files.length > 0)
		{
			String firstFile = files[0];
			for (String extension : fileExtensions)
			{
				MacFileOpener.LOG.info(firstFile);
				MacFileOpener.LOG.info(extension);
				if (FilenameUtils.getExtension(firstFile).equals(extension))
				{
					callback.accept(new File(firstFile));
					// Returning here stops after the first matching extension, so a duplicated
					// extension in the list cannot fire the callback twice.
					return;
				}
			}
		}
	}
	
	@Override
	public final void handleWillFinishLaunchingAction (Application app, long time)
	{
		// This and the methods below only forward to the delegate, so the wrapped handler keeps
		// its launch, activation, hide, quit and preferences behaviour.
		delegate.handleWillFinishLaunchingAction(app, time);
	}
	
	@Override
	public final void handleDidFinishLaunchingAction (Application app, long time)
	{
		delegate.handleDidFinishLaunchingAction(app, time);
	}
	
	@Override
	public final void handleWillBecomeActiveAction (Application app, long time)
	{
		delegate.handleWillBecomeActiveAction(app, time);
	}
	
	@Override
	public final void handleDidBecomeActiveAction (Application app, long time)
	{
		delegate.handleDidBecomeActiveAction(app, time);
	}
	
	@Override
	public final void handleWillResignActiveAction (Application app, long time)
	{
		delegate.handleWillResignActiveAction(app, time);
	}
	
	@Override
	public final void handleDidResignActiveAction (Application app, long time)
	{
		delegate.handleDidResignActiveAction(app, time);
	}
	
	@Override
	public final void handleDidReceiveMemoryWarning (Application app, long time)
	{
		delegate.handleDidReceiveMemoryWarning(app, time);
	}
	
	@Override
	public final void handleWillHideAction (Application app, long time)
	{
		delegate.handleWillHideAction(app, time);
	}
	
	@Override
	public final void handleDidHideAction (Application app, long time)
	{
		delegate.handleDidHideAction(app, time);
	}
	
	@Override
	public final void handleWillUnhideAction (Application app, long time)
	{
		delegate.handleWillUnhideAction(app, time);
	}
	
	@Override
	public final void handleDidUnhideAction (Application app, long time)
	{
		delegate.handleDidUnhideAction(app, time);
	}
	
	@Override
	public final void handleQuitAction (Application app, long time)
	{
		delegate.handleQuitAction(app, time);
	}
	
	@Override
	public final void handlePreferencesChanged (Map<String, Object> preferences)
	{
		delegate.handlePreferencesChanged(preferences);
	}
}

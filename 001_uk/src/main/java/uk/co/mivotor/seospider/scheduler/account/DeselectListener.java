/*
 * Calls a stored Action the first time the watched boolean turns false, then removes itself, so
 * each popover closing triggers the save only once.
 */
package uk.co.mivotor.seospider.scheduler.account;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import uk.co.mivotor.utils.progress.Action;

final class DeselectListener implements ChangeListener<Boolean>
{
	private Action callback;

	DeselectListener( final ApiNodePanel<?> n, final Action e )
	{
		callback = e;
	}

	@Override
	public void changed( final ObservableValue<? extends Boolean> observable,
	                     final Boolean oldValue, final Boolean newValue )
	{
		if( !newValue )
		{
			callback.call();
			observable.removeListener( this );
		}
	}
}

package uk.co.mivotor.seospider.api.g;

import java.util.TimerTask;

/**
 * Timer task that hands the processor's idle notification to the processor's own executor rather
 * than running it on the timer thread.
 */
final class FlushTask extends TimerTask
{
	private RequestProcessor processor;

	FlushTask(RequestProcessor processor)
	{
		this.processor = processor;
	}

	@Override
	public final void run()
	{
		// Timer fires on its own thread; marshal onto the processor's executor so
		// the work runs on the same single thread as the rest of the processor.
		processor.executor.execute(() -> processor.listener.onIdle());
	}
}

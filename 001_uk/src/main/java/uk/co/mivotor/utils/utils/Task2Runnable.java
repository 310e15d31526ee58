package uk.co.mivotor.utils.utils;

/**
 * Runs a {@link Task2} where a {@link Runnable} is expected, such as on an executor.
 */
public final class Task2Runnable implements Runnable
{
	private final Task2 task;

	public Task2Runnable(Task2 task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		// Anything thrown by execute reaches whoever calls run; a null task fails only here.
		task.execute();
	}
}

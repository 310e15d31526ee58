/*
 * Mutable UTC calendar that turns separate date and time fields into epoch milliseconds. Every
 * method is synchronized, so calls on a shared instance do not interleave.
 */
package uk.co.mivotor.analyser.g;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class UtcCalendar
{
	private final GregorianCalendar calendar;
	
	public UtcCalendar()
	{
		calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// Clearing zeroes every field, so fields that are never set, such as milliseconds, stay
		// zero rather than taking the current time.
		calendar.clear();
	}
	
	/**
	 * month is zero-based, as in Calendar. Milliseconds keep whatever value was set before.
	 */
	public synchronized void set(int year, int month, int day, int hour, int minute, int second)
	{
		calendar.set(year, month, day, hour, minute, second);
	}
	
	// sets the given date and time of day, including milliseconds
	public synchronized void set(int year, int month, int day, int hour, int minute, int second, int millis)
	{
		set(year, month, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, millis);
	}
	
	public synchronized void setOffset(int offset)
	{
		// offset is in hhmm form and is subtracted to reach UTC. Example: 130 moves the time back
		// 1 hour 30 minutes, and -500 moves it forward 5 hours. Each call adds to the current
		// time, so it belongs after set and only once per set.
		calendar.add(Calendar.HOUR, -offset / 100);
		calendar.add(Calendar.MINUTE, -offset % 100);
	}
	
	public synchronized void setTimeZone(String id)
	{
		calendar.setTimeZone(TimeZone.getTimeZone(id));
	}
	
	public synchronized long getTimeMillis()
	{
		return calendar.getTime().getTime();
	}
}

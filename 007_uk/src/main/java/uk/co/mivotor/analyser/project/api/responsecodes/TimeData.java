package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * Simple POJO that stores information retrieved over time.
 * 
 *
 */

public final class TimeData {
	private final long timeStamp;
	/**
	 * The value may be any Number subtype, so callers must not assume a specific one.
	 */
	private final Number value;

	/**
	 * Construct an instance of this class for the provided details
	 * 
	 * @param timeStamp time stamp of the value
	 * @param value number appropriate at the associated time stamp
	 */
	public TimeData(final long timeStamp, final Number value) {
		this.timeStamp = timeStamp;
		this.value = value;
	}

	/**
	 * The unit of the timestamp is not fixed by this class.
	 */
	public final long getTimeStamp() {
		return timeStamp;
	}

	public final Number getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return "TimeData [mTimeStamp=" + timeStamp + ", mValue=" + value + "]";
	}
}

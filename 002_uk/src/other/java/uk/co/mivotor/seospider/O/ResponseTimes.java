package uk.co.mivotor.seospider.O;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * The Class ResponseTimes.
 */
public final class ResponseTimes {

	/** The Constant VERSION. */
	private static final int VERSION = 1;
	
	/**
	 * the max bucket 10 is 10s
	 */
	private static int maxBucket = 10;
	
	/** Response Time Map regarding Internal URLs. */
	private List<Integer> responseTimeMap;

	/** Store the total response times in milliseconds (depending on the spider configurations). */
	private long totalResponseTimeMillis;
	
	/** Total of URL with successfully Response Time. */
	private int totalInternalUrls; 

	/**
	 * Initialises the response time concept.
	 */
	ResponseTimes() {
		// one bucket per whole second, the last one also holds everything slower
		responseTimeMap = new ArrayList<>(Collections.nCopies((maxBucket + 1), 0));
		
		// The list already holds zeros from nCopies; this loop sets them again and zeroes the
		// total.
		for(int resp_time = 0; resp_time <= maxBucket; resp_time++) {
			// create the buckets initially empty
			responseTimeMap.set(resp_time, 0);
			totalResponseTimeMillis = 0;
		}
	}

	/**
	 * Gets the response time map.
	 *
	 * @return the response time map
	 */
	public final List<Integer> getResponseTimeMap() {
		// Read-only view over the live list; later records show through it.
		return Collections.unmodifiableList(responseTimeMap);
	}


	/**
	 * Returns the number of buckets up to and including the last non zero one, analysing the map from the end to the start.
	 * 
	 * @return the index after the last non zero bucket, or 0 if all buckets are empty
	 */
	public final int getLastNonZeroIndex() {
		// For buckets [0,3,0,1,0,...] the last non-zero is index 3, giving 4; all-zero buckets
		// give 0.
		int idx = 0;

		// get the last non zero entry in the Internal buckets list from the end
		for (int i = responseTimeMap.size() - 1; i >= 0; i--)
		{
			if (responseTimeMap.get(i) > 0) {
				idx = i + 1;
				break;
			}
		}
		return idx;
	}



	/**
	 * This method retrieves the percentage about mTotalInternalURLwithResponseTime of specific response time.
	 *
	 * @param responseTime the response time bucket
	 * @return the percentage about mTotalInternalURLwithResponseTime  of specific response time.
	 */
	public final double getPercentage(final int responseTime) {
		double percentage = 0;

		// With no counted URLs every percentage is 0 rather than a division by zero.
		if(totalInternalUrls != 0) {
			percentage = Percentages.percentage(responseTimeMap.get(responseTime), totalInternalUrls);
		}

		return percentage;
	}

	/**
	 * Gets the total average.
	 *
	 * @return the total average in millis
	 */
	public final int getAverageResponseTime() {
		int average = 0;
		if(totalInternalUrls != 0) {
			// Rounded to the nearest millisecond: 2500 ms over 3 URLs gives 833.
			average = Math.round((float)totalResponseTimeMillis / totalInternalUrls);
		}
		return average;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ResponseTimes)) {
			return false;
		}

		ResponseTimes other = (ResponseTimes) obj;

		return (totalResponseTimeMillis == other.totalResponseTimeMillis && totalInternalUrls == other.totalInternalUrls
		&& Objects.equals(responseTimeMap, other.responseTimeMap));
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
		.append(responseTimeMap)
		.append(totalResponseTimeMillis)
		.append(totalInternalUrls)
		.toHashCode();
	}

	@Override
	public final String toString() {
		return "ResponseTimes ["
		+ "mResponseTimeMap=" + responseTimeMap
		+ ", mTotResponseTimesMillis=" + totalResponseTimeMillis
		+ ", mTotalInternalURLwithResponseTime=" + totalInternalUrls
		+ "]";
	}

	/**
	 * Writes the specified {@link ResponseTimes} to the specified stream.
	 *
	 * @param responseTimes the response times
	 * @param out the {@link java.io.ObjectOutputStream} to write to
	 * @throws IOException if an I/O error occurs
	 */
	static void write(ResponseTimes responseTimes, final ObjectOutputStream out) throws IOException {
		// Field order must match read exactly: version, bucket list, total millis, URL count.
		out.writeInt(VERSION);
		uk.co.mivotor.utils.N.id406866189.id1986286646(responseTimes.responseTimeMap, out, uk.co.mivotor.utils.N.id499292051.id234677204());
		out.writeLong(responseTimes.totalResponseTimeMillis);
		out.writeInt(responseTimes.totalInternalUrls);
	}

	/**
	 * Reads a {@link ResponseTimes} from the specified stream.
	 *
	 * @param in the {@link java.io.ObjectInputStream} to read from
	 * @return the read {@link ResponseTimes}
	 * @throws IOException if an I/O error occurs
	 * @throws ClassNotFoundException if a class needed for the deserialisation could not be found
	 */
	static ResponseTimes read(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		final ResponseTimes responseTimes = new ResponseTimes();
		// version, not needed yet
		in.readInt();
		// Replaces the bucket list built by the constructor with the stored one, so its length
		// comes from the stream.
		responseTimes.responseTimeMap = uk.co.mivotor.utils.N.id406866189.id1986286646(in, uk.co.mivotor.utils.N.id499292051.id());
		responseTimes.totalResponseTimeMillis = in.readLong();
		responseTimes.totalInternalUrls = in.readInt();



		return responseTimes;
	}


	/**
	 * reset the list and the variable
	 */
	final void reset() {
		// Assumes the list still has maxBucket + 1 entries; a shorter list read from a stream
		// would make this throw.
		for(int resp_time = 0; resp_time <= maxBucket; resp_time++) {
			// empty every bucket
			responseTimeMap.set(resp_time, 0);
		}
		totalResponseTimeMillis = 0;
		totalInternalUrls = 0;
	}
	
	/**
	 * remove must receive the same response time to undo this, or buckets and totals drift.
	 */
	final void record(final id995128248 responseTime) {
		// make sure the URL valid;
		if(isCountable(responseTime)) {
			// calculate the final bucket
			int bucketIdx = bucketOf(responseTime);
			// increment the bucket
			responseTimeMap.set(bucketIdx, responseTimeMap.get(bucketIdx) + 1);
			
			// append the response time to the total
			totalResponseTimeMillis += responseTime.id1500234459();
			
			// increase the count of total Internal URLs
			totalInternalUrls++;
		}
	}
	
	private static boolean isCountable(final id995128248 responseTime) {
		// A time of -1 means none was measured; such items are not counted at all.
		return responseTime.id1500234459() != -1 && responseTime.id1970062486();
	}
	
	private static int bucketOf(final id995128248 responseTime) {
		// Whole seconds by truncation: 1999 ms goes to bucket 1, 25000 ms is capped at bucket 10.
		int idx = (int)Math.floor(responseTime.id1500234459() / 1000f);
		return Math.min(idx, maxBucket);
	}

	/**
	 * No floor at zero: removing an item never recorded leaves negative counts.
	 */
	final void remove(final id995128248 responseTime) {
		// make sure the URL valid;
		if(isCountable(responseTime)) {
			// calculate the final bucket
			int bucketIdx = bucketOf(responseTime);
			// decrement the bucket
			responseTimeMap.set(bucketIdx, responseTimeMap.get(bucketIdx) - 1);
			
			// subtract the response time from the total
			totalResponseTimeMillis -= responseTime.id1500234459();
			
			// decrease the count of total Internal URLs
			totalInternalUrls--;
		}
	}
}

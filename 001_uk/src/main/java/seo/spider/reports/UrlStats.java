package seo.spider.reports;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Per-resource accumulator of unused bytes across the pages containing that resource.
 */
final class UrlStats
{
	private final String url;
    private final long totalCount;
    private final long sumValue;
    private final long sampleCount;
    private final Set<String> sourceUrls = new HashSet<>();
    private final Set<String> inlinkUrls = new HashSet<>();
    
    /**
     *  Constructor used for the first occurrence of a resource.
     *  
     *  @param url
     *      The resource URL.
     *      
     *  @param source
     *      The URL in which the resource appears.
     *      
     *  @param totalBytes
     *      Number of total bytes.
     *      
     *  @param unusedBytes
     *      Number of unused bytes. 
     */
    public UrlStats(String url, String source,
            long totalBytes, long unusedBytes)
    {
        this(url, Collections.singleton(source), totalBytes, unusedBytes, 1);
    }
    
    /**
     *  Constructor used to support merging of accumulators.
     *  
     *  @param url
     *      The resource URL.
     *      
     *  @param sourceUrls
     *      All URLs in which the resource appears.
     *      
     *  @param totalBytes
     *      Total bytes of the resource.
     *      
     *  @param allUnusedBytes
     *      Sum of the number of unused bytes across all occurrences of the resource.
     *      
     *  @param totalOccurrences
     *      The number of times this resource has appeared.
     */
    private UrlStats(String url, Set<String> sourceUrls,
                    long totalBytes, long allUnusedBytes, long totalOccurrences)
    {
        this.url = url;
        this.totalCount = totalBytes;
        this.sumValue = allUnusedBytes;
        this.sampleCount = totalOccurrences;
        this.sourceUrls.addAll(sourceUrls);
        
        // A page counts as wholly unused only for a single-source accumulator whose unused bytes
        // equal the total, e.g. 500 of 500.
        if (this.sourceUrls.size() == 1 && totalBytes == allUnusedBytes)
        {
            // On merged instances this is normally skipped; merge copies the inlink sets
            // explicitly instead.
            this.inlinkUrls.addAll(sourceUrls);
        }

    }
    
    /**
     *  Return a concatenated version of two accumulators for the same resource URL. 
     *  
     *  @param first
     *      The first accumulator instance to merge.
     *      
     *  @param second
     *      The second accumulator instance to merge.
     *      
     *  @return
     *      The combined statistics from the previous two.
     */
    public static UrlStats merge(UrlStats first, UrlStats second)
    {
        // Mixing resources would corrupt the sums, so differing URLs are rejected.
        if (!first.url.equals(second.url))
        {
            throw new IllegalArgumentException(
                    "Can only merge results for the same URL");
        }
        
        Set<String> sourceUrls = new HashSet<>();
        sourceUrls.addAll(first.sourceUrls);
        sourceUrls.addAll(second.sourceUrls);
        
        // Total bytes are taken from the first accumulator only, assuming every occurrence reports
        // the same size.
        UrlStats answer = new UrlStats(first.url,
                sourceUrls, 
                first.totalCount, 
                first.sumValue + second.sumValue, 
                first.sampleCount + second.sampleCount);
        answer.inlinkUrls.addAll(first.inlinkUrls);
        answer.inlinkUrls.addAll(second.inlinkUrls);
        
        return answer;
    }
    
    public final String getUrl()
    {
        return url;
    }

    public final long getTotalCount()
    {
        return totalCount;
    }
    
    /**
     *  Return the average number of bytes of unused space.
     *  
     *  @return
     *      Number of unused bytes.
     */
    public final long getAverage()
    {
        // Integer division truncates: 1001 unused over 2 samples gives 500. sampleCount is at
        // least 1 for instances from the public constructor.
        return sumValue / sampleCount;
    }
    
    /**
     *  Return the average percentage of unused space.
     *  
     *  @return
     *      A percentage, in the range 0 to 100, represented as a double.
     */
    public final double getPercentage()
    {
        // Avoids division by zero for an empty resource.
        if (totalCount == 0) return 0;
        // Average 250 of 1000 total bytes gives 25.0.
        return 100.0 * getAverage() / totalCount;
    }
    
    /**
     *  Return the number of distinct URLs in which the resource appeared.
     *  
     *  @return
     *      The number of distinct source URLs.
     */
    public final long getSourceCount()
    {
    	return sourceUrls.size();
    }
    
    /**
     *  Return the number of distinct source URLs in which the resource
     *  was entirely unused. 
     * 
     *  @return
     *      The number of such source URLs.
     */
    public final long getInlinkCount()
    {
    	return inlinkUrls.size();
    }
}

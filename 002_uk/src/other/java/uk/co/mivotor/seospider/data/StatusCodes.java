package uk.co.mivotor.seospider.data;

/**
 * Utility class for HTTP status code operations.
 */
public final class StatusCodes {
    
    /**
     * Gets the HTTP status code class (100s, 200s, etc.).
     * 
     * @param page The page data
     * @return The status code class
     */
    public static int getStatusClass(PageData page) {
        // Integer division truncates toward zero. 503 gives 5, and both 0 and -1 give 0, so
        // neither is mistaken for a real class.
        return page.getStatusCode() / 100;
    }
    
    /**
     * Checks if the page has a successful HTTP status code.
     * 
     * @param page The page data
     * @return true if status is 2xx
     */
    public static boolean isSuccess(PageData page) {
        return getStatusClass(page) == 2;
    }
    
    /**
     * Checks if a status code represents success (2xx).
     * 
     * @param status The status code to check
     * @return true if status is 2xx
     */
    public static boolean isSuccessStatus(int status) {
        // Like getStatusClass, this relies on truncating division, so 200 to 299 give true.
        return status / 100 == 2;
    }
    
    /**
     * Checks if the page has a redirect status code.
     * 
     * @param page The page data
     * @return true if status is 3xx
     */
    public static boolean isRedirect(PageData page) {
        return getStatusClass(page) == 3;
    }

    /**
     * Checks if the page has a 3xx status code other than 304.
     */
    public static boolean isRedirect(id1226632114 page) {
        // Excludes 304 Not Modified, which is in the 3xx class but carries no target. The other
        // isRedirect overload counts 304 as a redirect.
        return getStatusClass((PageData) page) == 3 && page.getStatusCode() != 304;
    }
    
    /**
     * Checks if the page has a client error status code.
     * 
     * @param page The page data
     * @return true if status is 4xx
     */
    public static boolean isClientError(PageData page) {
        return getStatusClass(page) == 4;
    }
    
    /**
     * Checks if the page has a server error status code.
     * 
     * @param page The page data
     * @return true if status is 5xx
     */
    public static boolean isServerError(PageData page) {
        return getStatusClass(page) == 5;
    }
    
    /**
     * Checks if the page has not been fetched yet.
     * 
     * @param page The page data
     * @return true if not fetched
     */
    public static boolean isUnfetched(PageData page) {
        return page.getStatusCode() == 0 && !page.isRetrieved();
    }
    
    /**
     * Checks if the page has a connection error status code.
     * 
     * @param page The page data
     * @return true if status is -1 (connection error)
     */
    public static boolean isConnectionError(AbstractPageData page) {
        return page.getStatusCode() == -1;
    }
    
    /**
     * Checks if the page has a 302, 303 or 307 status, a redirect chain or meta refreshes.
     * 
     * @param page The page data
     * @return true if page has redirect
     */
    public static boolean hasRedirect(AbstractPageData page) {
        // 301 and 308 are not in this list, so a plain permanent redirect counts only if the
        // redirect chain or meta refreshes are non-empty.
        return page.getStatusCode() == 302 ||
               page.getStatusCode() == 303 ||
               page.getStatusCode() == 307 ||
               !page.getRedirectChain().isEmpty() ||
               !page.getMetaRefreshes().isEmpty();
    }
    
}

package uk.co.mivotor.seospider.data;

/**
 * Link to a resource of a page.
 */
public interface ResourceLink extends id117210739 {
    
    String getUrl();
    
    boolean isExternal();
    
    String getAnchorText();
    
    String getRel();
    
    String getMediaType();
    
    /**
     * Reports whether the link target is broken.
     */
    boolean isBroken();
}

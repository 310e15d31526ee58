package uk.co.mivotor.utils.bg.selection;

/**
 * The repeat direction.
 */
enum DragDirection {
	/**
	 * Indicates the repeat is going right.
	 */
	DRAGRIGHT,
	
    /**
     * Indicates the repeat is going left.
     */
    DRAGLEFT,
    
    /**
     * Indicates the repeat is going up.
     */
    DRAGUP, 
    
    /**
     * Indicates the repeat is going down.
     */
    DRAGDOWN,
    
    /**
     * Indicates when drag repeat is not performed.
     */
    INACTIVE;
}

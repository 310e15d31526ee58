package seo.spider.reports;

import uk.co.mivotor.seospider.data.LinkElement;

/**
 *  A function that extracts a value from a {@link LinkElement} object.
 */
interface SeoDataFunction
{
    /**
     *  Extract a value from the supplied object.
     *  
     *  @param value
     *      The value from which the property is extracted.
     *      
     *  @return
     *      The extracted value.
     */
     Object apply(LinkElement value);
    
}

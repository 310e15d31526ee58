/*
 * Load outcome whose Gson form is the constant's own name.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

public enum LoadStatus
{
    @SerializedName( "LOADED" )
    LOADED,
    
    @SerializedName( "SUCCESS" )
    SUCCESS,
    
    @SerializedName( "ERROR" )
    ERROR;
}

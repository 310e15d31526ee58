/*
 * Target page address, port and mobile flag, mapped by Gson to "url", "port" and "isMobile".
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

record RenderTarget( @SerializedName( "url" ) String url,
                     @SerializedName( "port" ) int port,
                     @SerializedName( "isMobile" ) boolean isMobile )
{}

/*
 * Jackson record for one exported page, written with the keys Address and content.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

record PageContent(@JsonProperty String Address, @JsonProperty String content)
{
}

/*
 * Older JSON wrapper shape, an object with a version number and the snippet list, which
 * migrateJson reads before emitting the bare list.
 */
package seo.spider.config.custom.javascript;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Serialized version of collection of Snippets.
 */
@SuppressWarnings("unused")
final class SnippetsFile
{
    @SerializedName(value = "version") private int version;
    @SerializedName(value = "snippets") List<CustomJavaScriptInfo> snippets;

    private SnippetsFile()
    {
    }
}

/*
 * Opens HTTP connections set up from the crawl configuration: user agent, active custom headers
 * and one timeout used for both connect and read. The first call also sets process-wide defaults:
 * redirects are not followed automatically, and HTTPS connections use one shared
 * HostAwareSslSocketFactory. addNoSniHost and addNoDheHost forward to that factory, so they need
 * openConnection to have run at least once; before that the factory field is null.
 */
package seo.spider.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderUserAgentConfig;

public final class HttpConnections
{
    private static boolean                  initialized = false;

    private static HostAwareSslSocketFactory socketFactory;

    public static void addNoSniHost (String href)
    {
        socketFactory.addNoSniHost (href);
    }

    public static void addNoDheHost (String href)
    {
        socketFactory.addNoDheHost (href);
    }

    public static HttpURLConnection openConnection (URL url, SpiderConfig config) throws IOException
    {
        // 初始化全局设置（仅第一次执行）
        if (!initialized)
        {
            // 关闭自动重定向
            HttpURLConnection.setFollowRedirects (false);

            socketFactory = new HostAwareSslSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory (socketFactory);

            initialized = true;
        }

        // 打开连接
        SpiderUserAgentConfig userAgentConfig = config.getUserAgentConfig();
        HttpURLConnection connection =  (HttpURLConnection) url.openConnection();

        // 设置用户代理标识
        connection.setRequestProperty ("User-Agent", userAgentConfig.getUserAgent());
        // 按照各自的设置，加入自定义请求头属性
        for (var httpHeader : config.getCustomHttpHeadersConfig().getActiveHttpHeaders())
        {
            // Applied after User-Agent, so a custom header with that name replaces it, because
            // setRequestProperty overwrites an existing value.
            connection.setRequestProperty (httpHeader.getName(), httpHeader.getValue());
        }

        // 设置超时时间，设置秒数阈值
        int timeoutMilliseconds = (int) TimeUnit.SECONDS.toMillis (config.getCrawlConfig().getResponseTimeoutInSeconds());
        connection.setConnectTimeout (timeoutMilliseconds);
        connection.setReadTimeout (timeoutMilliseconds);

        return connection;
    }
}

// Small stand-in for the RetrofitUrlManager library, written from this app's callers.
package me.jessyan.retrofiturlmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Redirects requests tagged with a "Domain-Name" header to a registered base URL. */
public class RetrofitUrlManager {
    private static final String DOMAIN_HEADER = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Registers (or replaces) the base URL for a domain name. */
    public void putDomain(String name, String url) {
        domains.put(name, HttpUrl.get(url));
    }

    /** Adds the redirecting interceptor to builder and returns it. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(process(chain.request())));
    }

    /** Swaps scheme, host and port (path and query kept); unknown or missing domain: unchanged. */
    private Request process(Request request) {
        String name = request.header(DOMAIN_HEADER);
        HttpUrl base = name == null ? null : domains.get(name);
        if (base == null) return request;
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
        return request.newBuilder().url(url).removeHeader(DOMAIN_HEADER).build();
    }
}

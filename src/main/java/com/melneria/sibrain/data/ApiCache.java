/*
 * A LitePal table row for cached API content: a name key, the content text and a cache-time
 * string. The content and the time can be read back to judge freshness.
 */
package com.melneria.sibrain.data;

import org.litepal.crud.LitePalSupport;

public class ApiCache extends LitePalSupport {
    private String name;
    private String content;
    private String cache_time;

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCache_time() {
        return cache_time;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }
}

/*
 * Field holder mirroring the cache keys of a request message, with an empty nested kvp type.
 */
package com.melneria.sibrain.data;

public class postData {
    public class kvp{

    }
    public String api_cache_time;
    public String res_cache_time;
    public String force_refresh;
    public kvp kvp;
}

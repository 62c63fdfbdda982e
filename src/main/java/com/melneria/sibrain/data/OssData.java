/*
 * Plain holder for a server response with value, code and message, plus a nested Data object
 * carrying storage access and location fields.
 */
package com.melneria.sibrain.data;

public class OssData {
    public class Data{
        public String access_key_id;
        public String access_key_secret;
        public String endpoint;
        public String bucket_name;
        public String object_name;
        public String host;
    }

    public String value;
    public int code;
    public String message;
    public Data data;
}

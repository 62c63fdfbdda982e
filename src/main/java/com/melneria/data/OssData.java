/*
 * Mirrors a JSON reply carrying storage upload settings: bucket name, key pair, endpoint, host and
 * object name, all Strings.
 */
package com.melneria.data;

public class OssData {

    /**
     * value : success
     * code : 1
     * message :
     * data : {"bucket_name":"example-bucket","access_key_id":"YOUR_ACCESS_KEY_ID","access_key_secret":"YOUR_ACCESS_KEY_SECRET","endpoint":"oss-cn-beijing.aliyuncs.com","host":"https://oss-cn-beijing.aliyuncs.com","object_name":"testdir/test"}
     */

    public String value;
    /**
     * Int status, 1 in the sample.
     */
    public int code;
    /**
     * Empty in the sample reply; do not rely on it to detect success.
     */
    public String message;
    /**
     * Null until filled; each setting below is null if its key is absent.
     */
    public Data data;

    public class Data {
        /**
         * bucket_name : example-bucket
         * access_key_id : YOUR_ACCESS_KEY_ID
         * access_key_secret : YOUR_ACCESS_KEY_SECRET
         * endpoint : oss-cn-beijing.aliyuncs.com
         * host : https://oss-cn-beijing.aliyuncs.com
         * object_name : testdir/test
         */

        public String bucket_name;
        public String access_key_id;
        public String access_key_secret;
        /**
         * The sample endpoint has no scheme, while host below includes one, so the two are not
         * interchangeable.
         */
        public String endpoint;
        /**
         * Full address with scheme, unlike endpoint.
         */
        public String host;
        /**
         * Path-like name such as testdir/test; used as given, with nothing here joining it to
         * host.
         */
        public String object_name;

    }
}

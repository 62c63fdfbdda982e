package com.melneria.data;

public class CityData {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : {"ad_info":{"adcode":"330200"},"address_component":{"city":"宁波市","province":"浙江省","street":"江厦街道天一隧道绕城高速","street_number":"S1绕城高速","district":"海曙区","nation":"中国"}}
     */

    public String value;
    public int code;
    public String message;
    public Data data;

    /**
     * These are non-static inner classes, so each instance belongs to an outer CityData.
     */
    public class Data {
        /**
         * adcode : 330200
         */

        public Ad_info ad_info;
        /**
         * city : 宁波市
         * province : 浙江省
         * street : 江厦街道天一隧道绕城高速
         * street_number : S1绕城高速
         * district : 海曙区
         * nation : 中国
         */

        public Address_component address_component;

    }

    public class Ad_info {
        public String adcode;

    }

    /**
     * Only city is mapped; the other keys in the sample are not read.
     */
    public class Address_component {
        public String city;

    }
}

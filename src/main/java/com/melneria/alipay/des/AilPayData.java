/*
 * Holds a return code, a nested code object and a value string.
 */
package com.melneria.alipay.des;

public class AilPayData {

    public String return_code;

    public Data_array data_array;
    public String data_value;

    public class Data_array {
        public String code;
    }
}

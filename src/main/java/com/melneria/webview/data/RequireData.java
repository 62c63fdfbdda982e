/*
 * Plain holder for a module call's className, method and args fields.
 */
package com.melneria.webview.data;

public class RequireData {

    public String className;
    public String method;
    public Args args;


    public class Args {

    }
}

/*
 * Immutable wrapper carrying one message string, set in the constructor.
 */
package com.melneria.sibrain.data;

public class TuringEvent {
    public final String message;
    public TuringEvent(String message){
        this.message=message;
    }
}

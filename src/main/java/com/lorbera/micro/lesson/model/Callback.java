/*
 * Generic single-method listener that hands one result of type T to whoever implements it.
 */
package com.lorbera.micro.lesson.model;

public interface Callback<T> {
    void callback(T value);
}

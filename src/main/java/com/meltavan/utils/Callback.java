/*
 * Empty interface that the callback classes implement; it declares no methods.
 */
package com.meltavan.utils;

public interface Callback {

}

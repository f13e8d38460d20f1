/*
 * Single-method callback whose submit takes no arguments and returns nothing.
 */
package com.brisaren.isport.interfaces;

public interface BoxCallback {
    void submit();
}

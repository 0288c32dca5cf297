/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrinia.transportationdriver;

public class test {

}

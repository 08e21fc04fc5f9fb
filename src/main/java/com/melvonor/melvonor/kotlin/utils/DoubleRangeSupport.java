/*
 * Declares an empty class with no fields or methods.
 */
package com.melvonor.melvonor.kotlin.utils;

public class DoubleRangeSupport {
}

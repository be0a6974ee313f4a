/*
 * Fixed set of constants: UNKNOW plus six numbered BOTTOM_ values.
 */
package com.teldedex.youqisheng.activity;

public enum FragmentsAvailable {
    UNKNOW, BOTTOM_1, BOTTOM_2, BOTTOM_3, BOTTOM_4, BOTTOM_5, BOTTOM_6
}

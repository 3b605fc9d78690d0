/*
 * Integer ids of data binding variables; a binding's setVariable compares against them, as the
 * permission guide binding maps 4 to its view model.
 */
package com.milevo.tosatcam_member;

/** The data binding variable ids of the app's layouts, as the generated bindings number them. */
public class BR {
    public static final int _all = 0;
    public static final int activityViewModel = 1;
    public static final int extraStreamViewModel = 2;
    public static final int item = 3;
    public static final int viewModel = 4;
}

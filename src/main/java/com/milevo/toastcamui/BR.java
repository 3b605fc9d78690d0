/*
 * Fixed int ids for the binding variables. InnerBrLookup in DataBinderMapperImpl maps these same
 * numbers back to names.
 */
package com.milevo.toastcamui;

/** Ids of the toastcamui layouts' binding variables (the same numbers as the app's BR). */
public class BR {
  public static final int _all = 0;

  public static final int activityViewModel = 1;

  public static final int extraStreamViewModel = 2;

  public static final int item = 3;

  public static final int viewModel = 4;
}

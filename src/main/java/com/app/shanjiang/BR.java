/*
 * Maps each name to a fixed int id, numbered consecutively from 0 in alphabetical order of the
 * names, with _all holding 0.
 */
package com.app.shanjiang;

public class BR {
  /**
   * Zero is taken by _all, so the named entries start at 1.
   */
  public static final int _all = 0;
  public static final int address = 1;
  public static final int attributeSelected = 2;
  public static final int bean = 3;
  public static final int bestTime = 4;
  public static final int choose = 5;
  public static final int chooseBean = 6;
  public static final int collcation = 7;
  public static final int consignee = 8;
  public static final int dataViewModel = 9;
  public static final int delete = 10;
  public static final int fullAreaName = 11;
  public static final int keyViewModel = 12;
  public static final int lastMessage = 13;
  public static final int listener = 14;
  public static final int mobile = 15;
  public static final int model = 16;
  public static final int number = 17;
  public static final int priceModel = 18;
  public static final int read = 19;
  public static final int recommend = 20;
  public static final int sessionTime = 21;
  public static final int showStock = 22;
  public static final int titleBar = 23;
  public static final int unReadCount = 24;
  /**
   * viewModel ends the run at 25, so the class holds 26 distinct ids from 0 to 25 with no gaps.
   */
  public static final int viewModel = 25;
}

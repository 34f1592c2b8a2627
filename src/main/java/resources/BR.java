package resources;

/**
 * Ids of the data-binding variables of the app's layouts, as the binding classes use them.
 */
public class BR {
  public static final int _all = 0;

  public static final int currency = 1;

  public static final int empty = 2;

  public static final int firstToggleOn = 3;

  public static final int magneticField = 4;

  public static final int secondToggleOn = 5;

  public static final int item = 6;

  public static final int taskState = 7;

  public static final int viewModel = 8;

  public static final int visible = 9;

  public static final int coin = 10;
}

package resources;

/**
 * Ids of the data-binding variables.
 */
public class BR {
  public static final int _all = 0;
  public static final int currency = 1;
  public static final int firstToggleOn = 2;
  public static final int item = 3;
  public static final int magneticField = 4;
  public static final int secondToggleOn = 5;
  public static final int taskState = 6;
  public static final int viewModel = 7;
}

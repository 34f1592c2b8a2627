/*
 * Gathers the view ids of the converter layouts and the action_currency_selection navigation
 * action under one class, each field a copy of its R.id value. The class is abstract and holds
 * only static fields, so it is never instantiated and its ids are read directly from the class.
 */
package resources;

/**
 * View ids of the converter layouts, and the converter's navigation action. Each field equals its R field.
 */
public abstract class NavigationIds {
    public static final int buttonRow = com.valdetec.coinscanneridentifierapp24.R.id.buttonRow;
    public static final int input = com.valdetec.coinscanneridentifierapp24.R.id.input;
    public static final int hintText = com.valdetec.coinscanneridentifierapp24.R.id.hintText;
    public static final int topPanel = com.valdetec.coinscanneridentifierapp24.R.id.topPanel;
    public static final int rightIcon = com.valdetec.coinscanneridentifierapp24.R.id.rightIcon;
    public static final int subtitleText = com.valdetec.coinscanneridentifierapp24.R.id.subtitleText;
    public static final int clearButton = com.valdetec.coinscanneridentifierapp24.R.id.clearButton;
    public static final int bottomPanel = com.valdetec.coinscanneridentifierapp24.R.id.bottomPanel;
    public static final int leftIcon = com.valdetec.coinscanneridentifierapp24.R.id.leftIcon;
    public static final int titleText = com.valdetec.coinscanneridentifierapp24.R.id.titleText;
    public static final int secondaryLabel = com.valdetec.coinscanneridentifierapp24.R.id.secondaryLabel;
    public static final int summaryText = com.valdetec.coinscanneridentifierapp24.R.id.summaryText;
    public static final int divider = com.valdetec.coinscanneridentifierapp24.R.id.divider;
    public static final int confirmButton = com.valdetec.coinscanneridentifierapp24.R.id.confirmButton;
    public static final int recyclerView = com.valdetec.coinscanneridentifierapp24.R.id.recyclerView;
    public static final int searchView = com.valdetec.coinscanneridentifierapp24.R.id.searchView;
    public static final int action_currency_selection = com.valdetec.coinscanneridentifierapp24.R.id.action_currency_selection;
}

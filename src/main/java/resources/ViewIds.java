package resources;

/**
 * Material's bottom sheet view, which the currency picker stretches to full height. Each field equals its R field.
 */
public abstract class ViewIds {
    public static final int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
}

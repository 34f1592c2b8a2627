/*
 * Abstract holder of three public string fields, all null until assigned.
 */
package app.config;

public abstract class PlacementInfo {
    public String networkName;
    public String placementId;
    public String adUnitId;

    public PlacementInfo() {}
}

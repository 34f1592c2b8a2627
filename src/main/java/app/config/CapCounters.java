package app.config;

/**
 * Plain holder of one cap key's caps, counts, window starts and last impression times (ms).
 * Every field starts at 0 and nothing here updates or validates them.
 */
public class CapCounters {
    public int hourlyCap;
    public int hourlyCount;
    public int dailyCap;
    public int dailyCount;
    public long hourlyStart;
    public long dailyStart;
    public int impressionInterval;
    public long lastImpression;
    public int nffcCap;
    public int nffcHours;
    public int nffcCount;
    public long nffcStart;
    public int nffc2Cap;
    public int nffc2Count;
    public long nffc2Start;
    public long zoneHourlyStart;
    public int zoneHourlyCap;
    public int zoneHourlyCount;
    public int zoneDailyCap;
    public long zoneDailyStart;
    public int zoneDailyCount;
    public int zoneImpressionInterval;
    public long zoneLastImpression;
}

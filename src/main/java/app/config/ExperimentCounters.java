package app.config;

/**
 * Plain holder of public counters and values. Every field starts at 0 and nothing here updates or
 * validates them.
 */
public class ExperimentCounters {
    public int firstCount;
    public int secondCount;
    public int thirdCount;
    public int fourthCount;
    public long firstValue;
    public long secondValue;
    public int fifthCount;
    public long thirdValue;
    public int sixthCount;
    public int seventhCount;
    public int eighthCount;
    public long fourthValue;
    public int ninthCount;
    public int tenthCount;
    public long fifthValue;
    public long sixthValue;
    public int eleventhCount;
    public int twelfthCount;
    public int thirteenthCount;
    public long seventhValue;
    public int fourteenthCount;
    public int fifteenthCount;
    public long eighthValue;
}

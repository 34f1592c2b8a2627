// Stand-in for Adjust's AdjustAttribution: the attribution an install got.
package com.adjust.sdk;

public class AdjustAttribution {
}

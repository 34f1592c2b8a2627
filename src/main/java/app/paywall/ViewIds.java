package app.paywall;

/**
 * Ids are mostly consecutive but have gaps (Eleven 2131362943, Twelve 2131362945; Thirteen to
 * Fourteen jumps by 164), so never derive one id by adding to another. All are non-final statics,
 * not compile-time constants.
 */
public abstract class ViewIds {
    public static int viewIdOne = 2131362933;
    public static int viewIdTwo = 2131362934;
    public static int viewIdThree = 2131362935;
    public static int viewIdFour = 2131362936;
    public static int viewIdFive = 2131362937;
    public static int viewIdSix = 2131362938;
    public static int viewIdSeven = 2131362939;
    public static int viewIdEight = 2131362940;
    public static int viewIdNine = 2131362941;
    public static int viewIdTen = 2131362942;
    public static int viewIdEleven = 2131362943;
    public static int viewIdTwelve = 2131362945;
    public static int viewIdThirteen = 2131362946;
    public static int viewIdFourteen = 2131363110;
    public static int viewIdFifteen = 2131363111;
    public static int viewIdSixteen = 2131363112;
    public static int viewIdSeventeen = 2131363113;
    public static int viewIdEighteen = 2131363114;
    public static int viewIdNineteen = 2131363115;
    public static int viewIdTwenty = 2131363116;
    public static int viewIdTwentyOne = 2131363117;
    public static int viewIdTwentyTwo = 2131363118;
    public static int viewIdTwentyThree = 2131363119;
    public static int viewIdTwentyFour = 2131363120;
    public static int viewIdTwentyFive = 2131363121;
    public static int productTitle = 2131363122;
    public static int productBadge = 2131363123;
    public static int viewIdBlockB = 2131363124;
    public static int viewIdBlockC = 2131363125;
    public static int productBadgeContainer = 2131363126;
    public static int productPrice = 2131363127;
    public static int viewIdBlockF = 2131363128;
    public static int productBackground = 2131363129;
    public static int viewIdBlockG = 2131363130;
    public static int viewIdBlockH = 2131363131;
    public static int productBadgeIcon = 2131363132;
    public static int viewIdBlockI = 2131363133;
    public static int viewIdBlockJ = 2131363136;
    public static int viewIdBlockK = 2131363137;
}

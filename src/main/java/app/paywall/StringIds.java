/*
 * Holds 24 public static int ids, one field per name, with no behavior.
 */
package app.paywall;

/**
 * Ids are not contiguous (premiumCommentEmpty 2132018310, premiumCommentSent +1,
 * primaryBadgeLabel +5), so never compute one from another or iterate over a numeric range.
 * Non-final statics, hence no switch labels.
 */
public abstract class StringIds {
    /**
     * Being plain statics, a reassignment anywhere changes the id that every later reader sees.
     */
    public static int premiumCommentEmpty = 2132018310;
    public static int premiumCommentSent = 2132018311;
    public static int primaryBadgeLabel = 2132018315;
    /**
     * premiumSend, paywallContinue and premiumFooter also exist in ViewIds with different values,
     * so static imports of both classes are ambiguous if used unqualified; write
     * StringIds.premiumSend and so on.
     */
    public static int premiumSend = 2132018317;
    public static int paywallContinue = 2132018318;
    public static int secondaryBadgeLabel = 2132018322;
    public static int paywallContinueCountdown = 2132018327;
    public static int premiumSendAgain = 2132018332;
    public static int paywallPurchaseFailed = 2132018333;
    public static int stringIdTen = 2132018335;
    public static int stringIdEleven = 2132018336;
    public static int stringIdTwelve = 2132018339;
    public static int stringIdThirteen = 2132018342;
    public static int stringIdFourteen = 2132018343;
    public static int stringIdFifteen = 2132018344;
    public static int stringIdSixteen = 2132018345;
    public static int stringIdSeventeen = 2132018346;
    public static int stringIdEighteen = 2132018347;
    public static int stringIdNineteen = 2132018349;
    public static int stringIdTwenty = 2132018350;
    public static int stringIdTwentyOne = 2132018351;
    public static int paywallRestoreNothing = 2132018358;
    public static int premiumFooter = 2132018359;
    public static int paywallSubscriptionActive = 2132018360;
}

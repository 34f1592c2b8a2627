/*
 * Holds 39 public static int ids, one field per name, with no behavior.
 */
package app.paywall;

/**
 * Ids are mostly consecutive but have gaps (premiumSubtitle 2131362943, premiumTitle 2131362945;
 * premiumSecondary to paywallLegal jumps by 164), so never derive one id by adding to another. All are non-final statics,
 * not compile-time constants.
 */
public abstract class ViewIds {
    /**
     * Each id can be reassigned at runtime, and every reader then sees the new value.
     */
    public static int premiumBackground = 2131362933;
    public static int premiumNo = 2131362934;
    public static int premiumClose = 2131362935;
    public static int premiumComment = 2131362936;
    /**
     * premiumFooter, premiumSend and paywallContinue share names with StringIds fields that have
     * different values; qualify them by class when both are in scope.
     */
    public static int premiumFooter = 2131362937;
    public static int premiumFeatures = 2131362938;
    public static int premiumGoogle = 2131362939;
    public static int premiumLogo = 2131362940;
    public static int premiumMenu = 2131362941;
    public static int premiumSend = 2131362942;
    public static int premiumSubtitle = 2131362943;
    public static int premiumTitle = 2131362945;
    public static int premiumSecondary = 2131362946;
    public static int paywallLegal = 2131363110;
    public static int paywallBackground = 2131363111;
    public static int paywallIcon = 2131363112;
    public static int paywallLegalSecondary = 2131363113;
    public static int paywallClose = 2131363114;
    public static int paywallPager = 2131363115;
    public static int paywallContinue = 2131363116;
    public static int paywallBottomImage = 2131363117;
    public static int paywallFeatures = 2131363118;
    public static int paywallLogo = 2131363119;
    public static int paywallDots = 2131363120;
    public static int paywallPlanTitle = 2131363121;
    public static int productTitle = 2131363122;
    public static int productBadge = 2131363123;
    public static int paywallPrice = 2131363124;
    public static int paywallPriceDetail = 2131363125;
    public static int productBadgeContainer = 2131363126;
    public static int productPrice = 2131363127;
    public static int paywallProducts = 2131363128;
    /**
     * productBackground also exists in StyleIds with another value, so the class name decides
     * which one is meant.
     */
    public static int productBackground = 2131363129;
    public static int paywallFooter = 2131363130;
    public static int paywallRestore = 2131363131;
    public static int productBadgeIcon = 2131363132;
    public static int paywallSubtitle = 2131363133;
    /**
     * Another gap: paywallSubtitle is 2131363133 and paywallTitle is 2131363136, so neighbouring
     * fields are not always one apart.
     */
    public static int paywallTitle = 2131363136;
    public static int paywallVideo = 2131363137;
}

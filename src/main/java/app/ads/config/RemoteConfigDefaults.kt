package app.ads.config

/**
 * In-app values of the remote-config keys the app reads, used until (and wherever) the remote
 * config has none. Booleans stay Boolean and ids stay String: the reader only takes those types.
 */
object RemoteConfigDefaults {

    @JvmStatic
    fun getDefaults(): Map<String, Any> = mapOf(
        // Interstitials: an ad on every inters_frequency_key-th gated action; 0 total means 99.
        "total_inters_count" to 0L,
        "inters_frequency_key" to 3L,
        "main_inters_enabled" to true,
        "s1_inters_enabled" to true,
        "tutorial_inters_enabled" to true,
        "inters_main" to true,
        "applovin_app_id" to "",
        "applovin_inters_zone_id" to "",
        "prinerel_app_id" to "",
        // Splash and onboarding.
        "notif_permission" to "splash",
        "s1_loading_time_in_ms" to 12000L,
        "s1_timeout" to 30L,
        "tutorial_frequency" to "once",
        // Dialogs and other screens.
        "exit_without_dialog" to false,
        "launcher_notif_enable" to true,
        "our_apps_toolbar_icon_type" to "",
        "min_rate_limit_to_go_store" to 4L,
        "coin_identifier_nonsub_query_limit" to 3L,
        // Revenue events: tokens are empty until the tracking setup names them.
        "cum_revenue_inters_events" to "",
        "average_time_in_app" to 0L,
        "average_time_in_app_id" to "",
        "home_first_id" to "",
        "user_at_home_id" to ""
    )
}

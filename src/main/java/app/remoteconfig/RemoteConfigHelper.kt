/*
 * Wraps the shared FirebaseRemoteConfig: building a helper installs the map from
 * RemoteConfig.getInstance() as in-app defaults, applies fetch settings, starts a fetch and, once
 * it succeeds, activates the values and logs the load time to Analytics. The companion object
 * keeps one helper, builds it lazily or again after six hours, and hands out a ConfigReader for
 * reads. The reader trusts Firebase unless a key's value has static source, meaning neither
 * fetched nor default, and then looks in RemoteConfig's local map first. In developer mode a
 * successful activation also logs how local defaults and remote keys differ.
 */
package app.remoteconfig

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import app.analytics.Analytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TreeSet
import java.util.concurrent.TimeUnit

/**
 * developerMode sets a zero fetch interval and turns on the diff log after activation. isDebug is
 * only reported through the companion's isDebug().
 */
class RemoteConfigHelper private constructor(
    private var developerMode: Boolean,
    private val isDebug: Boolean
) : OnCompleteListener<Void> {

    /**
     * Open so that setConfigs can install a subclass. isFeatureEnabled goes through getBoolean, so
     * an override of getBoolean also changes feature checks.
     */
    open class ConfigReader {

        /**
         * These private readers go straight to Firebase. They fall back to 0, "" or false when
         * requireInstance yields no helper.
         */
        private fun getLongFromFirebase(key: String): Long {
            if (requireInstance()?.remoteConfig?.getLong(key) != null ) return requireInstance()?.remoteConfig?.getLong(key)!!
            else return 0L // -- last resort / default return
        }

        private fun getStringFromFirebase(key: String): String {
            if (requireInstance()?.remoteConfig?.getString(key) != null ) return requireInstance()?.remoteConfig?.getString(key)!!
            else return "" // -- last resort / default return
        }

        private fun getBooleanFromFirebase(key: String): Boolean {
            if (requireInstance()?.remoteConfig?.getBoolean(key) != null ) return requireInstance()?.remoteConfig?.getBoolean(key)!!
            else return false // -- last resort / default return
        }

        fun getValue(key: String): FirebaseRemoteConfigValue? {
            return requireInstance()?.remoteConfig?.getValue(key)
        }

        /**
         * Returns the keys Firebase knows that start with the prefix, or an empty set when no
         * helper exists.
         */
        fun getKeysByPrefix(key: String): Set<String> {
            if (requireInstance()?.remoteConfig?.getKeysByPrefix(key) != null) return requireInstance()?.remoteConfig?.getKeysByPrefix(key)!!
            else return emptySet()
        }

        open fun getLong(key: String): Long {
            Log.d("RemoteConfigHelper", "checkedFromFirebase: $key")

            // A static source means Firebase holds no fetched or default value for the key. This
            // is when the local map is checked. That happens if the key is missing from the
            // defaults, or if setDefaultsAsync has not finished yet.
            val firebaseValue: FirebaseRemoteConfigValue? = requireInstance()?.remoteConfig?.getValue(key)

            if (firebaseValue != null && firebaseValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {

                val prevDefaults = RemoteConfig.getInstance()

                if (prevDefaults?.values != null && RemoteConfig.getInstance()?.values!!.containsKey(key)) {

                    var value = RemoteConfig.getInstance()?.values?.get(key)

                    // Local values are coerced. Integer 5 becomes 5L, "3.7" becomes 3.7 then 3,
                    // "abc" becomes 0, and a Boolean or null becomes 0.
                    return when (value) {
                        is Long -> value
                        is Number -> value.toLong()
                        is String -> {
                            try {
                                value.toDouble().toLong()
                            } catch (e: NumberFormatException) {
                                0L // -- invalid string value
                            }
                        }

                        else -> {
                            0L // -- invalid type or null value
                        }
                    }
                } else return getLongFromFirebase(key)

            } else return getLongFromFirebase(key)
        }

        open fun getString(key: String): String {
            Log.d("RemoteConfigHelper", "checkedFromFirebase: $key")

            val firebaseValue: FirebaseRemoteConfigValue? = requireInstance()?.remoteConfig?.getValue(key)

            if (firebaseValue != null && firebaseValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {

                val prevDefaults = RemoteConfig.getInstance()

                if (prevDefaults?.values != null && RemoteConfig.getInstance()?.values!!.containsKey(key)) {

                    var value = RemoteConfig.getInstance()?.values?.get(key)

                    // Only a String local value passes through as is. A local Int 5 yields "", not
                    // "5".
                    return when (value) {
                        is String -> value
                        else -> {
                            ""
                        }
                    }
                } else return getStringFromFirebase(key)
            } else return getStringFromFirebase(key)
        }

        open fun getBoolean(key: String): Boolean {
            Log.d("RemoteConfigHelper", "checkedFromFirebase: $key")
            val firebaseValue: FirebaseRemoteConfigValue? = requireInstance()?.remoteConfig?.getValue(key)

            if (firebaseValue != null && firebaseValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {

                val prevDefaults = RemoteConfig.getInstance()

                if (prevDefaults?.values != null && RemoteConfig.getInstance()?.values!!.containsKey(key)) {
                    val value = RemoteConfig.getInstance()?.values!![key]

                    // Only a real Boolean counts. A local String "true" yields false.
                    return when (value) {
                        is Boolean -> value
                        else -> {
                            false // -- invalid type or null value
                        }
                    }
                } else return getBooleanFromFirebase(key)

            } else return getBooleanFromFirebase(key)
        }

        fun isFeatureEnabled(key: String): Boolean = getBoolean(key)
    }

    /**
     * This is the default-app singleton, so every helper built by a forced refresh works on the
     * same Firebase object.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Set by initialize after construction and read by onFetchComplete to log the analytics event.
     */
    private var contextRef: WeakReference<Context?>? = null
    /**
     * Assigned by initWithListener only after the constructor has already started the fetch. It is
     * told the fetch result in onComplete.
     */
    private var listener: OnCompleteListener<Void>? = null
    private var configs: ConfigReader? = null


    /**
     * Steps run in order: async defaults, settings, then the fetch. Outside developer mode the
     * fetch interval is 60*60*3 = 10800 seconds, so cached values under three hours old are
     * reused. With 0, every fetch goes to the backend.
     */
    init {
        this.configs = ConfigReader()
        val prevDefaults = RemoteConfig.getInstance()?.values
        if (prevDefaults !=  null) {
            @Suppress("UNCHECKED_CAST")
            remoteConfig.setDefaultsAsync(prevDefaults as Map<String, Any>).addOnCompleteListener { onDefaultsSet(it) }
        }

        // -- set remote config settings (no minimum fetch interval in developer mode)
        val configs =
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(if (developerMode) 0 else 60 * 60 * 3)
                .setFetchTimeoutInSeconds(10)
                .build()
        remoteConfig.setConfigSettingsAsync(configs)

        // -- fetch configs from firebase
        remoteConfig.fetch((if (developerMode) 0 else 60 * 60 * 3).toLong())
            .addOnCompleteListener(this)
        // This does not wait for the fetch above, so it can only activate values fetched earlier.
        // The new fetch is activated again in onComplete.
        remoteConfig.activate()
    }

    /**
     * Creation time in milliseconds. initialize compares it with the six-hour threshold to decide
     * whether to rebuild the helper.
     */
    private val createdAt = System.currentTimeMillis()

    /**
     * Called by Firebase when the fetch started in init ends.
     */
    override fun onComplete(task: Task<Void>) {
        Log.d("MYM_RemoteConfigHelper", "remote configs init completed.")
        // The listener also hears failed fetches; on failure nothing further runs. On success it is
        // told once the fetched values are active, so it reads them.
        if (!task.isSuccessful) {
            listener?.onComplete(task)
            return
        }
        // The listener gets the fetch task, not the activation task, and is told only after
        // activation completes. onFetchComplete gets the activation result, which gates the diff
        // log.
        remoteConfig.activate().addOnCompleteListener { activateTask -> listener?.onComplete(task); onFetchComplete(this, activateTask) }
    }

    /**
     * 긴 문자열을 일정 길이(4000자)마다 끊어서 여러 줄로 출력하기 위한 유틸
     */
    private fun logChunked(msg: String, isError: Boolean) {
        // A 9000-character message gives repeats = 2, so it is logged as parts 0–4000, 4000–8000
        // and 8000–9000.
        val max = 4000
        val repeats = (msg.length / max)
        for (i in 0..repeats) {
            val end = (i + 1) * max
            val part = if (end >= msg.length) msg.substring(i * max) else msg.substring(i * max, end)
            if (isError) Log.e("RemoteConfigHelper", part)
            else Log.d("RemoteConfigHelper", part)
        }
    }

    /**
     * onlyRemoteKeys are keys whose active value came from the backend. They are sorted against
     * the local default map into four groups: remote-only, local-only, same value and different
     * value.
     */
    private fun logConfigDiff(onlyRemoteKeys: MutableSet<String>) {
        val defaultMap = RemoteConfig.getInstance()?.values
        if (defaultMap == null) {
            Log.w("RemoteConfigHelper", "Default Map is empty!")
            return
        }

        val sbLocalOnly = StringBuilder()
        val sbRemoteOnly = StringBuilder()
        val sbDifferent = StringBuilder()
        val sbSame = StringBuilder()
        val localOnlyList = mutableListOf<String>()
        val differentList = mutableListOf<String>()
        val sameList = mutableListOf<String>()
        // TreeSet sorts the local keys, so the local-only, same and different sections print
        // alphabetically. The remote-only section follows HashSet order.
        val sortedDefaultKeys: MutableSet<String?> = TreeSet<String?>(RemoteConfig.getInstance()?.values!!.keys.map { it.toString() })

        sbRemoteOnly.append(" ----------------------- Only Remote Keys -----------------------\n")

        for (remoteKey in onlyRemoteKeys) {
            if (!sortedDefaultKeys.contains(remoteKey)) {
                sbRemoteOnly.append(String.format("%-40s", remoteKey)).append(" : ")
                    .append(getConfigs().getValue(remoteKey)?.asString()).append("\n")
            }
        }
        sbRemoteOnly.append("\n")

        for (key in sortedDefaultKeys) {
            val localValue: Any? = RemoteConfig.getInstance()?.values!![key]
            if (onlyRemoteKeys.contains(key)) {
                val s: String =
                    if (getConfigs().getValue(key!!) != null) getConfigs().getValue(key)!!.asString() else ""
                // Values are compared as strings. Local Long 3 and remote "3" match, but local
                // Double 3.0 becomes "3.0" and is listed as different.
                if (localValue != null && s == localValue.toString()) sameList.add(key!!)
                else differentList.add(key!!)
            } else {
                localOnlyList.add(key!!)
            }
        }

        sbLocalOnly.append(" ----------------------- Only Local Keys -----------------------\n")
        for (k in localOnlyList) sbLocalOnly.append(String.format("%-40s", k)).append(" : ")
            .append(RemoteConfig.getInstance()?.values!![k]).append("\n")
        sbLocalOnly.append("\n")

        sbSame.append(" ----------------------- Local and Remote List that has the SAME value -----------------------\n")
        for (k in sameList) sbSame.append(String.format("%-40s", k)).append(" : ")
            .append(RemoteConfig.getInstance()?.values!![k]).append("\n")
        sbSame.append("\n")

        sbDifferent.append(" ----------------------- Local and Remote List that has the DIFFERENT value - KEY : Local Value(Remote Value) -----------------------\n")
        for (k in differentList) sbDifferent.append(String.format("%-40s", k)).append(" : ")
            .append(RemoteConfig.getInstance()?.values!![k]).append("(")
            .append(getConfigs().getValue(k)?.asString()).append(")").append("\n")
        sbDifferent.append("\n")

        // -- log each section in chunks
        logChunked(sbLocalOnly.toString(), false)
        // Sections are logged as local-only, remote-only, different, then same, each chunked to
        // keep lines under 4000 characters.
        logChunked(sbRemoteOnly.toString(), false)
        logChunked(sbDifferent.toString(), false)
        logChunked(sbSame.toString(), false)
        logChunked("\n", false)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: RemoteConfigHelper? = null
        private var initStartTime: Long = 0

        @JvmStatic
        fun getConfigs(): ConfigReader {
            // When no helper exists even after auto-init, a fresh reader is returned. Each of its
            // reads calls requireInstance again.
            return if (requireInstance()?.configs != null) requireInstance()?.configs!!
            else  ConfigReader()
        }

        /** The same reader as getConfigs, under the names its callers use. */
        @JvmStatic
        fun getInstance(): ConfigReader = getConfigs()

        /**
         * The JvmName makes Java callers see this getter as configs().
         */
        val configs: ConfigReader
            @JvmName("configs") get() = getConfigs()

        @JvmStatic
        fun currentConfigs(): ConfigReader = getConfigs()

        private fun onDefaultsSet(it: Task<Void?>) {
            Log.d("MYM_RemoteConfigHelper", "remote configs defaults has been set.")
        }

        /**
         * Auto-init passes a null context. FirebaseApp.initializeApp is then skipped,
         * developerMode and isDebug are false, and the stored context reference is empty.
         */
        private fun requireInstance(): RemoteConfigHelper? {
            // -- auto init
            if (instance == null){
                Log.e("MYM_RemoteConfigHelper", "Not initialized yet! Call init() method first")
                initialize(null)
            }
            return instance
        }

        /**
         * A non-null listener forces a rebuild, so each call with a listener makes a new helper
         * and fetch before the listener is attached.
         */
        fun initWithListener(context : Context?, listener: OnCompleteListener<Void>? ) : RemoteConfigHelper? {
            Log.d("MYM_RemoteConfigHelper", "start remote configs init...")
            initialize(context, listener != null)!!.listener = listener
            return instance
        }

        @JvmOverloads
        fun initialize(context: Context?, forceRefresh: Boolean = false): RemoteConfigHelper? {

            var forceRefresh = forceRefresh

            // -- TTL 기반 리프레시 임계값 (6시간)
            val sixHoursMillis = TimeUnit.HOURS.toMillis(6)
            // A helper created seven hours ago gives an elapsed time above 21,600,000 ms.
            // forceRefresh becomes true and a new helper replaces it, repeating defaults, settings
            // and fetch.
            if (instance != null) {
                if ((System.currentTimeMillis() - instance!!.createdAt) > sixHoursMillis) {
                    forceRefresh = true
                }
            }

            // This is double-checked locking, with the check repeated inside the lock.
            // initStartTime is stamped before the lock, and onFetchComplete subtracts it to get
            // the load duration.
            if (instance == null || forceRefresh)
            {
                initStartTime = Calendar.getInstance().timeInMillis
                synchronized(RemoteConfigHelper::class.java) {
                    if (instance == null || forceRefresh) {

                        if (context != null) FirebaseApp.initializeApp(context)

                        // Debuggable builds fetch without caching and log the diff. A null context
                        // counts as not debuggable.
                        val developerMode = (context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                        var isDebug = developerMode

                        // A release build can still report isDebug when a string resource named
                        // testIds equals "1". getIdentifier returns 0 when no such resource
                        // exists. developerMode stays false, so fetch interval and diff logging
                        // are unchanged.
                        if (!isDebug && context != null) {
                            val remoteTestIdsIdentifier = context.resources.getIdentifier("testIds", "string", context.packageName)
                            if (remoteTestIdsIdentifier != 0) {
                                val str = context.getString(remoteTestIdsIdentifier)
                                if (str != null && str == "1") {
                                    Log.w("MYM_RemoteConfigHelper", "debug mode in release")
                                    isDebug = true
                                }
                            }
                        }

                        instance = RemoteConfigHelper(developerMode, isDebug)
                    }
                }
            }

            // Runs on every call, even when no helper is built. A later call with a null context
            // replaces the stored context with an empty reference.
            instance?.contextRef = WeakReference(context)
            return instance
        }

        /**
         * Only called after a successful fetch. The diff needs developer mode and a successful
         * activation, while the analytics event is sent on every call.
         */
        private fun onFetchComplete(helper: RemoteConfigHelper, task: Task<Boolean?>) {
            Log.i("MYM_RemoteConfigHelper", "remote configs fetched & activated.")

            val sourceRemote = FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
            if (helper.developerMode && task.isSuccessful) {
                val onlyRemoteKeys = HashSet<String>()

                val allConfigs: MutableMap<String?, FirebaseRemoteConfigValue> = helper.remoteConfig.all

                // -- get it ALL!
                for (entry in allConfigs.entries) {
                    // Only keys whose active value was fetched go into the diff as remote. Keys
                    // served from defaults count as local-only there.
                    if (entry.value.source == sourceRemote) {
                        onlyRemoteKeys.add(entry.key!!)
                    }
                }

                // -- leave detailed reports only when developer mode
                helper.logConfigDiff(onlyRemoteKeys)
            }

            Analytics.logEvent(helper.contextRef!!.get(), Analytics.Event.REMOTE_CONFIG_LOADED, Calendar.getInstance().timeInMillis - initStartTime)
        }

        /**
         * The substitute lives on the current helper only. A rebuild from initialize creates a new
         * ConfigReader, so the substitute must be set again.
         */
        fun setConfigs(configs: ConfigReader) {
            requireInstance()?.configs = configs
        }

        /**
         * Returns false when no helper could be built.
         */
        fun isDebug(): Boolean {
            return requireInstance()?.isDebug == true
        }

    }
}

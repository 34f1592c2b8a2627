package config

/**
 * The content server. Its address is a setting: the system property `content.base.url`, which
 * runs point at the stand-in server on this machine. It ends with "/".
 */
object ServerConfig {
    var baseUrl: String = System.getProperty("content.base.url") ?: "http://127.0.0.1:8765/"
}

/*
 * Routes warnings and errors through a java.util.logging Logger to Android's log under one tag. A
 * static initializer builds one AndroidLogHandler, detaches the logger from parent handlers and
 * attaches the handler once. The handler maps each Level to an android.util.Log priority and
 * appends any throwable's stack trace to the message. WARNING and SEVERE records reach the log
 * only when isEnabled returns true.
 */
package app.ads;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public abstract class AdLog {
    private static final Logger logger = Logger.getLogger("com.prinerel.fairads");
    private static final AndroidLogHandler handler;
    private static boolean debugEnabled;

    public static boolean isEnabled() {
        return debugEnabled;
    }

    public static void logWarning(String message) {
        logWarning(message, null);
    }

    public static void logWarning(String message, Throwable thrown) {
        logger.log(Level.WARNING, message, thrown);
    }

    public static void logError(String message) {
        logError(message, null);
    }

    public static void logError(String message, Throwable thrown) {
        logger.log(Level.SEVERE, message, thrown);
    }

    private static final class AndroidLogHandler extends Handler {
        private static final Map levelPriorities;

        /**
         * FINEST and FINER pass regardless of the flag and the handler level. Every other level
         * needs debugEnabled true and a level at or above FINE, which the static block sets.
         */
        public boolean isLoggable(LogRecord record) {
            return (record.getLevel() != Level.FINEST && record.getLevel() != Level.FINER) ? AdLog.isEnabled() && super.isLoggable(record) : true;
        }

        public void publish(LogRecord record) {
            if (isLoggable(record)) {
                // Values are android.util.Log priorities. Levels missing from the map, such as
                // custom ones, fall back to VERBOSE.
                int priority = levelPriorities.containsKey(record.getLevel()) ? (Integer)levelPriorities.get(record.getLevel()) : Log.VERBOSE;
                // The newline separates the message from a stack trace appended below.
                String message = record.getMessage() + "\n";
                Throwable throwable = record.getThrown();
                if (throwable != null) {
                    message = message + Log.getStackTraceString(throwable);
                }

                Log.println(priority, "AFALOG", message);
            }
        }

        public void flush() {
        }

        public void close() {
        }

        static {
            Map map = new HashMap(7);
            map.put(Level.FINEST, Log.INFO);
            map.put(Level.FINER, Log.ERROR);
            map.put(Level.FINE, Log.VERBOSE);
            map.put(Level.CONFIG, Log.DEBUG);
            map.put(Level.INFO, Log.INFO);
            map.put(Level.WARNING, Log.WARN);
            map.put(Level.SEVERE, Log.ERROR);
            levelPriorities = map;
        }
    }

    /**
     * Compares with equals, which Handler does not override, so only the very same handler
     * instance counts as already attached.
     */
    private static void addHandlerOnce(Logger logger, Handler newHandler) {
        Handler handlers[] = logger.getHandlers();
        int handlersCount = handlers.length;

        for(int i = 0; i < handlersCount; ++i) {
            Handler existingHandler = handlers[i];
            if (existingHandler.equals(newHandler)) {
                return;
            }
        }

        logger.addHandler(newHandler);
    }

    static {
        handler = new AndroidLogHandler();
        // Keeps records away from the root logger's handlers, so each record is printed once.
        logger.setUseParentHandlers(false);
        // The logger lets every level through, leaving all filtering to the handler's isLoggable.
        logger.setLevel(Level.ALL);
        handler.setLevel(Level.FINE);
        LogManager.getLogManager().addLogger(logger);
        addHandlerOnce(logger, handler);
    }
}

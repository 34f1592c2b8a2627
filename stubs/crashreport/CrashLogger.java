// Stand-in for the Facebook SDK's crash-shield logger: keeps the crashes it is given.
package crashreport;

import java.util.ArrayList;
import java.util.List;

public class CrashLogger {
    private static final List<Throwable> logged = new ArrayList<>();

    public static synchronized void log(Throwable throwable) {
        logged.add(throwable);
    }

    public static synchronized List<Throwable> getLogged() {
        return new ArrayList<>(logged);
    }
}

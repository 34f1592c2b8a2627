// Stand-in for the Facebook SDK's crash report sender: a report is built and "sent" by keeping it.
package crashreport;

import java.util.ArrayList;
import java.util.List;

public class CrashReporter {
    public enum ReportType { FensaTix }

    private static final List<CrashReporter> sent = new ArrayList<>();
    public final Throwable throwable;
    public final ReportType type;

    private CrashReporter(Throwable throwable, ReportType type) {
        this.throwable = throwable;
        this.type = type;
    }

    public void send() {
        synchronized (sent) {
            sent.add(this);
        }
    }

    public static class Builder {
        public static CrashReporter build(Throwable throwable, ReportType type) {
            return new CrashReporter(throwable, type);
        }
    }
}

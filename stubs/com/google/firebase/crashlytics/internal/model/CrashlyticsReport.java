// Stand-in for CrashlyticsReport of Firebase Crashlytics (com.google.firebase:firebase-crashlytics,
// not on Maven Central): only the process details value and its builder.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
  public abstract static class Session {
    public abstract static class Event {
      public abstract static class Application {
        public static final class ProcessDetails {
          private final String processName;
          private final int pid;
          private final boolean defaultProcess;

          private ProcessDetails(String processName, int pid, boolean defaultProcess) {
            this.processName = processName;
            this.pid = pid;
            this.defaultProcess = defaultProcess;
          }

          public static Builder builder() {
            return new Builder();
          }

          public String getProcessName() {
            return processName;
          }

          public int getPid() {
            return pid;
          }

          public boolean isDefaultProcess() {
            return defaultProcess;
          }

          public static final class Builder {
            private String processName;
            private int pid;
            private boolean defaultProcess;

            public Builder setProcessName(String processName) {
              this.processName = processName;
              return this;
            }

            public Builder setPid(int pid) {
              this.pid = pid;
              return this;
            }

            /**
             * This drops the importance, which Crashlytics' ProcessDetails keeps and returns from
             * getImportance.
             */
            public Builder setImportance(int importance) {
              return this;
            }

            public Builder setDefaultProcess(boolean defaultProcess) {
              this.defaultProcess = defaultProcess;
              return this;
            }

            /**
             * This builds even with fields unset (null name, pid 0), where Crashlytics' builder
             * throws on a missing property.
             */
            public ProcessDetails build() {
              return new ProcessDetails(processName, pid, defaultProcess);
            }
          }
        }
      }
    }
  }
}

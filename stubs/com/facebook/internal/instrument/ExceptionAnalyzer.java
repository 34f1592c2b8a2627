// Stand-in for the Facebook SDK's ExceptionAnalyzer (facebook-core), which switches off SDK
// features found in a crash's stack. No SDK features run here, so there is nothing to switch off.
package com.facebook.internal.instrument;

public final class ExceptionAnalyzer {
  private ExceptionAnalyzer() {}

  public static void execute(Throwable e) {}
}

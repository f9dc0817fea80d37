/*
 * Test double for channel answers: every callback adds one to calls, and error puts its message in
 * value.
 */
package com.garmerel.pos;

import t0.MethodResult;

/** What the Dart side gets back from one channel call. */
final class Answer implements MethodResult {
  /**
   * Tests expect exactly 1 here, which catches answers that are missing or sent twice.
   */
  int calls;
  Object value;
  String code;
  boolean notImplemented;

  @Override public void success(Object result) {
    calls++;
    value = result;
  }

  @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
    calls++;
    code = errorCode;
    value = errorMessage;
  }

  @Override public void notImplemented() {
    calls++;
    notImplemented = true;
  }
}

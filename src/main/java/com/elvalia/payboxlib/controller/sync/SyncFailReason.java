/*
 * Names the two causes a sync failure can carry: the billing client or the backend service.
 */
package com.elvalia.payboxlib.controller.sync;

public enum SyncFailReason {

  BILLING_CLIENT_ERROR,
  BACKEND_SERVICE_ERROR;

  /**
   * Builds a new array on each call, so a caller can change it without affecting anyone else.
   */
  public static final SyncFailReason[] all() {
    return new SyncFailReason[] {BILLING_CLIENT_ERROR, BACKEND_SERVICE_ERROR};
  }
}

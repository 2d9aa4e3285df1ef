package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a;

/**
 * Stand-in for the JSON tree reader bundled in the JPush SDK (com.google.gson.jpush.internal.a.h),
 * which no registry serves: a reader that promotes a name to a value itself.
 */
public class h extends a {

  private boolean promoted;

  public h(int... tokens) {
    super(tokens);
  }

  /** Promotes the current name to a value. */
  public void o() {
    promoted = true;
  }

  public boolean isPromoted() {
    return promoted;
  }
}

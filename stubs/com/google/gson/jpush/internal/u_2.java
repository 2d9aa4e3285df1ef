package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a;

/**
 * Stand-in for the JPush SDK's bundled reader-internals access class
 * (com.google.gson.jpush.internal.u_2), which no registry serves.
 */
public abstract class u_2 {

  /** Promotes the name the reader stands on to a value. */
  public abstract void a(a in);
}

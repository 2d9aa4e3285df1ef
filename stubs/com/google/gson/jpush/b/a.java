package com.google.gson.jpush.b;

/**
 * Stand-in for the JSON stream reader bundled in the JPush SDK (com.google.gson.jpush.b.a), which
 * no registry serves. It reads a given sequence of peeked-token numbers instead of JSON text and
 * has only the members that StateAdjuster uses.
 */
public class a {

  /** The peeked token; 0 when the next one has not been peeked yet. */
  int i;

  private final int[] tokens;
  private int pos;

  public a(int... tokens) {
    this.tokens = tokens;
  }

  /** The peeked token. */
  public int f() {
    return i;
  }

  /** The column of the peeked token. */
  public int u() {
    return pos;
  }

  /** The path of the peeked token. */
  public String q() {
    return "$[" + (pos - 1) + "]";
  }

  /** Peeks the next token. */
  static int access$3500(a in) {
    in.i = in.tokens[in.pos++];
    return in.i;
  }

  /** The line of the peeked token: the tokens stand on one line. */
  static int access$3600(a in) {
    return 1;
  }
}

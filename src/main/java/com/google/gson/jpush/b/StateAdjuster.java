/*
 * Overrides one callback of its base type to adjust a token code held on its argument. An argument
 * of type h is passed to its o() method. Otherwise the code in field i is read, or obtained from
 * a.access$3500 when it is zero, and codes 12, 13 and 14 are rewritten to 8, 9 and 10. Any other
 * code throws, with a message built from four static strings that are decoded once when the class
 * loads.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class StateAdjuster extends u_2 {

  private static final String[] messages;

  static {
    String[] encoded = { "", "", "", "" };
    String[] decoded = new String[encoded.length];
    // Each character is XORed with a key picked by its index modulo 5, so the keys repeat every
    // five characters.
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int pos = 0;
      while (pos < chars.length) {
        switch (pos % 5) {
          case 0:
            chars[pos] = (char) (chars[pos] ^ 27);
            break;
          case 1:
            chars[pos] = (char) (chars[pos] ^ 32);
            break;
          case 2:
            chars[pos] = (char) (chars[pos] ^ 76);
            break;
          case 3:
            chars[pos] = (char) (chars[pos] ^ 35);
            break;
          default:
            chars[pos] = (char) (chars[pos] ^ 44);
            break;
        }
        pos++;
      }
      decoded[n] = new String(chars).intern();
    }
    messages = decoded;
  }

  @Override
  public final void a(a in) {
    if (in instanceof h) {
      ((h) in).o();
    } else {
      int token = in.i;
      if (token == 0) {
        token = a.access$3500(in);
      }

      switch (token) {
        case 13:
          in.i = 9;
          break;
        case 12:
          in.i = 8;
          break;
        case 14:
          in.i = 10;
          break;
        default:
          throw new IllegalStateException(messages[2]
              + in.f()
              + messages[0]
              + a.access$3600(in)
              + messages[1]
              + in.u()
              + messages[3]
              + in.q()
          );
      }
    }
  }
}

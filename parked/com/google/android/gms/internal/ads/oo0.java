/*
 * Holds two sources passed in at construction. Its two methods each wrap the given input together
 * with the shared h70.f value in a one-element set.
 */
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Set;

public class oo0 {
  public final bp0 a;
  public final ra0 b;

  public Set a(yj0 input) {
    g70 defaultConfig = h70.f;
    return Collections.singleton(new yn0(input, defaultConfig));
  }

  public Set b(yj0 input) {
    g70 defaultConfig = h70.f;
    return Collections.singleton(new yn0(input, defaultConfig));
  }

  public oo0(bp0 firstSource, cb0 secondSource) {
    this.a = firstSource;
    this.b = secondSource;
  }
}

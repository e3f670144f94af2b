/*
 * Defines a message type with three int fields whose B method answers numbered requests. Depending
 * on the request, B returns a marker byte, null, a db2 built from the shared default, a new
 * instance, an hd_2 wrapped around the default, the default itself, or a lazily created parser.
 */
package com.google.android.gms.internal.ads;

public final class ll extends k92<ll, hd_2> implements ta2 {
  /**
   * Generated protobuf stuff
   */
  private static final ll zzc;
  /**
   * Created on the first case-6 request in B, and volatile so the unlocked read in the
   * double-checked pattern sees a fully built g92.
   */
  private static volatile za2<ll> zzd;

  private int zze;
  private int zzf;
  private int zzg;

  static {
    zzc = new ll();
    // Runs once at class load and passes the shared default instance to k92.y along with the
    // class.
    k92.y(ll.class, zzc);
  }

  @Override // com.google.android.gms.internal.ads.k92
  public final Object B(int methodToInvoke, k92 arg) {
    // The incoming request code is first remapped by v_2.a, and the cases below match the remapped
    // value; any other value throws.
    switch (androidx.datastore.preferences.protobuf.v_2.a(methodToInvoke)) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2: {
        Object[] objects = {
                "", "", ""
        };
        ll defaultInstance = zzc;
        return new db2(
                defaultInstance, "", objects);
      }
      case 3:
        return new ll();
      case 4:
        return new hd_2(zzc);
      case 5:
        return zzc;
      case 6: {
        za2<ll> parser = zzd;
        if (parser == null) {
          synchronized (ll.class) {
            // Re-read under the class lock so that two threads passing the first null check
            // together create only one parser.
            parser = zzd;
            if (parser == null) {
              parser = new g92();
              zzd = parser;
            }
          }
        }
        return parser;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * Proto values
   */
  public static final int zza = 1;
  public static final int zzb = 2;
}

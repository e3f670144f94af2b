/*
 * Returns one of several values from zza(), chosen by the int type fixed when the object is built,
 * so one class serves many value sources behind the two interfaces it implements. Each case except
 * case 1 fetches an object through a static c field's get() and calls one method on it, while case
 * 1 returns the static l0_2.b after passing it to l_2.H.
 */
package app.imageload;

import androidx.appcompat.widget.l_2;

import com.google.android.gms.internal.measurement.bc_2;
import com.google.android.gms.internal.measurement.cc_2;
import com.google.android.gms.internal.measurement.eb_2;
import com.google.android.gms.internal.measurement.hb_2;
import com.google.android.gms.internal.measurement.kb_2;
import com.google.android.gms.internal.measurement.ma_2;
import com.google.android.gms.internal.measurement.nb_2;
import com.google.android.gms.internal.measurement.o9_2;
import com.google.android.gms.internal.measurement.ob_2;
import com.google.android.gms.internal.measurement.pa_2;
import com.google.android.gms.internal.measurement.qb_2;
import com.google.android.gms.internal.measurement.r9_2;
import com.google.android.gms.internal.measurement.vb_2;
import com.google.android.gms.internal.measurement.wb_2;

import j8.e1_2;
import j8.k0_2;
import j8.l0_2;

import java.util.List;

import q8.b0_2;
import q8.x_2;

/* Provide values */
public final class ValueProvider implements e1_2, b0_2 {
    /**
     * Never changes after construction; values 1 and 4 through 14 have their own branch, and any
     * other value, such as 0, 2 or 3, falls to the default branch.
     */
    public final int type;

    public ValueProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object zza() {
        switch (this.type) {
            case 1:
                k0_2 instance = l0_2.b;
                l_2.H(instance);
                return instance;
            case 4: {
                List flags = x_2.a;
                return ((pa_2) ma_2.c.get()).zza();
            }
            case 5: {
                List flags = x_2.a;
                return ((r9_2) o9_2.c.get()).j();
            }
            case 6: {
                List flags = x_2.a;
                return ((r9_2) o9_2.c.get()).zzu();
            }
            case 7: {
                List flags = x_2.a;
                return ((ob_2) qb_2.c.get()).zzf();
            }
            case 8: {
                List flags = x_2.a;
                // The int cast makes the boxed result an Integer whatever numeric type zzk()
                // returns; case 9 does the same with zzh().
                return (int) ((r9_2) o9_2.c.get()).zzk();
            }
            case 9: {
                List flags = x_2.a;
                return (int) ((r9_2) o9_2.c.get()).zzh();
            }
            case 10: {
                List flags = x_2.a;
                return ((r9_2) o9_2.c.get()).zzv();
            }
            case 11: {
                List flags = x_2.a;
                return ((nb_2) kb_2.c.get()).zza();
            }
            case 12: {
                List flags = x_2.a;
                return ((r9_2) o9_2.c.get()).u();
            }
            case 13: {
                List flags = x_2.a;
                return ((vb_2) wb_2.c.get()).zzf();
            }
            case 14:
                return ((bc_2) cc_2.c.get()).zzb();
            // Reached for every type without its own case.
            default: {
                List flags = x_2.a;
                return ((hb_2) eb_2.c.get()).zzb();
            }
        }
    }
}

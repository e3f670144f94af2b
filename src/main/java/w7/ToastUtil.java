package w7;

import android.content.Context;
import android.widget.Toast;

/** Toast helper of the older screens. */
public class ToastUtil {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}

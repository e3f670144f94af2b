package j3

import android.view.View
import app.extensions.setVisible

/** Two-argument form of app.extensions' View.setVisible, as the older album screen calls it. */
fun setVisible(view: View, isVisible: Boolean) = view.setVisible(isVisible)

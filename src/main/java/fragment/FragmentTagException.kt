/*
 * Fragment error that carries a caller-supplied message instead of a built one.
 */
package fragment

import androidx.fragment.app.Fragment

class FragmentTagException : FragmentException {
    constructor(
        fragment: Fragment,
        message: String
    ) : super(fragment, message)
}

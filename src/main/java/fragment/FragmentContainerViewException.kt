package fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 向不是`FragmentContainerView`的容器添加[Fragment]时抛出
 */
class FragmentContainerViewException constructor(
    fragment: Fragment,
    val container: ViewGroup
) : FragmentException(
    fragment, "Attempting to add fragment " + fragment +
            " to container " + container + " which is not a FragmentContainerView"
) {

}

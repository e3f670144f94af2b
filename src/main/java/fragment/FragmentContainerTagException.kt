package fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 使用`<fragment>`标签向容器添加[Fragment]时抛出
 */
class FragmentContainerTagException constructor(
    fragment: Fragment,
    val container: ViewGroup
) : FragmentException(
    fragment, "Attempting to use <fragment> tag to add fragment " + fragment +
            " to container " + container
) {

}

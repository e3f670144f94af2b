package fragment

import androidx.fragment.app.Fragment

/**
 * 为[FragmentContainerView]相关功能的校验异常提供承载
 *
 * @param fragment 出错的[Fragment]
 */
abstract class FragmentException(
    val fragment: Fragment,
    message: String
) : RuntimeException(message)

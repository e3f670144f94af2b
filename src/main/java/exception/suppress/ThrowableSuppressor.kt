/*
 * Attaches a suppressed exception to another through a Throwable.addSuppressed found by
 * reflection, and does nothing when no such method exists.
 */
package exception.suppress

import java.lang.reflect.Method

/**
 * 通过反射调用[Throwable.addSuppressed]
 */
open class ThrowableSuppressor {

    /**
     * A Kotlin object is initialized on first access, so the method lookup runs once and is then
     * reused.
     */
    object SuppressedMethodHolder {
        /**
         * 找不到[addSuppressed]方法时为`null`
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.let {
            it.find { method ->
                method.name == addSuppressed && method.parameterTypes.let { types ->
                    /**
                     * 方法只有一个参数，且类型为[Throwable]
                     */
                    types.size == 1 && types[0] == Throwable::class.java
                }
            }.also { _ ->
                // 同时查找[getSuppressed]，其结果不影响返回值
                it.find { checkMethod ->
                    checkMethod.name == getSuppressed
                }
            }
        }
    }

    /**
     * @param cause 要附加被抑制异常的异常
     * @param exception 被抑制的异常
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Anything addSuppressed throws, such as when cause and exception are the same object,
        // arrives wrapped in InvocationTargetException.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(
            cause, exception
        )
    }

    companion object {
        private const val addSuppressed = "addSuppressed"
        private const val getSuppressed = "getSuppressed"
    }
}

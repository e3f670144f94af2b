/*
 * Chooses between calling Throwable.addSuppressed directly and the parent's reflective path, based
 * on the SDK level read by reflection.
 */
package exception.suppress.android

import exception.suppress.ThrowableSuppressor

/**
 * 提供基于[android.os.Build.VERSION.SDK_INT]来切换到[Throwable.addSuppressed]的接入
 */
open class SdkSuppressor : ThrowableSuppressor() {

    object SdkVersionHolder {
        val sdkVersion: Int? =
            /**
             * 通过反射读取[android.os.Build.VERSION.SDK_INT]，读取失败或不为正数时为`null`
             */
            runCatching {
                // Reads the static field with a null receiver; a value that is not an Int yields
                // null.
                Class.forName(classVersion).getField(sdkVersionField)[null].let { any ->
                    if (any is Int) any else null
                }
            }.let { result ->
                if (result.isSuccess) result.getOrNull() else null
            }.let { int ->
                if (int == null || int <= 0) null else int
            }
    }

    /**
     * API 版本低于[MIN_API]时通过反射调用，否则直接调用[Throwable.addSuppressed]
     */
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // E.g. level 16 takes the reflective path, while 19, 30 or an unread level (null) call the
        // method directly.
        if (SdkVersionHolder.sdkVersion?.let { it < MIN_API } == true) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    companion object {
        private const val MIN_API = 19

        /**
         * The escaped $ gives the nested class's binary name, which Class.forName expects.
         */
        private const val classVersion = "android.os.Build\$VERSION"
        private const val sdkVersionField = "SDK_INT"
    }

}

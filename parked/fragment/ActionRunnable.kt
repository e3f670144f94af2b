/*
 * Runs one of several actions on a stored target and argument, chosen by an integer kind. Each
 * branch casts both values to the types its kind expects, so a mismatched pairing throws
 * ClassCastException inside run. Kinds 1 to 3 pass the pair to a_2 and l_2 methods. Kind 4 opens
 * text editing, kind 5 fulfils a provider once, and kind 6 completes a task. Any other kind
 * delivers an event.
 */
package fragment

import android.content.Context
import android.text.Selection
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import app.extensions.show
import com.applovin.impl.adview.a_2
import com.applovin.impl.sdk.l_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.sydetor.treeframecollage.view.text.TreeTextView
import com.google.android.gms.tasks.TaskCompletionSource
import components.SettableProvider
import editor.model.TextStickerModel
import events.Event
import events.EventSubscriber
import font.FontItemClickListener
import inject.ValueProvider

/**
 * 根据[kind]在[target]上执行对应的操作
 */
class ActionRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?
) : Runnable {
    /**
     * Covers the generic TaskCompletionSource<Any?> cast in kind 6, whose type argument cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> a_2.t(target as a_2, argument as WebView)
            2 -> a_2.n(target as a_2, argument as AppLovinAd)
            3 -> l_2.a(
                target as l_2,
                argument as AppLovinBidTokenCollectionListener
            )

            4 -> (target as TreeTextView).run {
                // A null model still focuses the input and shows the keyboard; it only skips
                // moving the caret.
                val textStickerModel = argument as TextStickerModel?
                binding.edtInput.run {
                    if (requestFocus()) {
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager).showSoftInput(
                            this, InputMethodManager.SHOW_IMPLICIT
                        )
                    }
                }
                binding.rlKeyboard.show()

                textStickerModel?.run {
                    // The caret goes to the model text's length, e.g. 5 for "Hello", so the input
                    // must already hold at least that many characters.
                    Selection.setSelection(
                        binding.edtInput.text,
                        text.length
                    )
                }
            }

            5 -> {
                (target as SettableProvider).run {
                    val provider = argument as ValueProvider
                    // Only the first call succeeds; later ones throw IllegalStateException because
                    // state no longer equals UNFULFILLED.
                    check(state === SettableProvider.UNFULFILLED) { "provide() can be called only once." }
                    val handler = synchronized(this) {
                        val pending = EmptyContinuation
                        EmptyContinuation = null
                        state = provider
                        pending
                    }
                    handler.handle(provider)
                }
            }

            6 -> (target as FontItemClickListener).let { listener ->
                val taskCompletionSource = argument as TaskCompletionSource<Any?>
                try {
                    taskCompletionSource.setResult(listener.compute())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }

            else -> (target as EventSubscriber).handle(argument as Event)
        }
    }

}

package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.text2.input.TextFieldCharSequence
import androidx.compose.foundation.text2.input.TextFieldState
import androidx.compose.foundation.text2.input.internal.ComposeInputMethodManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeOptions

@ExperimentalFoundationApi
class ImeNotifier(
    val inputMethodManager: ComposeInputMethodManager,
    val imeOptions: ImeOptions
) : TextFieldState.NotifyImeListener {
    override fun a(
        oldValue: TextFieldCharSequence,
        newValue: TextFieldCharSequence
    ) {
        // Only a change in selection or composition range triggers the update below.
        val selectionChanged = !TextRange.b(oldValue.b(), newValue.b())
        val compositionChanged = oldValue.a() != newValue.a()
        if (selectionChanged || compositionChanged) {
            val selectionStart = TextRange.f(newValue.b())
            val selectionEnd = TextRange.e(newValue.b())

            val composition = newValue.a()
            // -1 stands for no composition; it is used for both ends.
            val compositionStart = composition?.a?.let { TextRange.f(it) } ?: -1

            val composition2 = newValue.a()
            val compositionEnd = composition2?.a?.let { TextRange.e(it) } ?: -1

            inputMethodManager.a(
                selectionStart,
                selectionEnd,
                compositionStart,
                compositionEnd
            )
        }

        if (oldValue.c(newValue)) {
            return
        }

        if (imeOptions.d != 7) {
            inputMethodManager.b()
        }
    }
}

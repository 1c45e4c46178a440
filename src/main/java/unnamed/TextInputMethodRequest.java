package unnamed;

import android.view.inputmethod.EditorInfo;

import androidx.compose.foundation.text2.input.TextFieldCharSequence;
import androidx.compose.foundation.text2.input.internal.AndroidTextInputSession_androidKt$platformSpecificTextInputSession$2$2$textInputSession$1;
import androidx.compose.foundation.text2.input.internal.ComposeInputMethodManager;
import androidx.compose.foundation.text2.input.internal.StatelessInputConnection;
import androidx.compose.foundation.text2.input.internal.TransformedTextFieldState;
import androidx.compose.ui.platform.PlatformTextInputMethodRequest;
import androidx.compose.ui.text.input.ImeOptions;
import androidx.core.view.inputmethod.EditorInfoCompat;

import kotlin.jvm.functions.Function1;

public final class TextInputMethodRequest implements PlatformTextInputMethodRequest {
    public final ComposeInputMethodManager inputMethodManager;
    public final ImeOptions imeOptions;
    public final Function1 onSessionCreated;
    public final TransformedTextFieldState transformedState;

    public TextInputMethodRequest(TransformedTextFieldState transformedTextFieldState, ImeOptions imeOptions, ComposeInputMethodManager composeInputMethodManager, Function1 function1) {
        this.transformedState = transformedTextFieldState;
        this.imeOptions = imeOptions;
        this.inputMethodManager = composeInputMethodManager;
        this.onSessionCreated = function1;
    }

    @Override // androidx.compose.ui.platform.PlatformTextInputMethodRequest
    public final StatelessInputConnection createInputConnection(EditorInfo editorInfo) {
        Function1 function1 = this.onSessionCreated;
        ComposeInputMethodManager composeInputMethodManager = this.inputMethodManager;
        TransformedTextFieldState transformedTextFieldState = this.transformedState;
        AndroidTextInputSession_androidKt$platformSpecificTextInputSession$2$2$textInputSession$1 textInputServiceSession = new AndroidTextInputSession_androidKt$platformSpecificTextInputSession$2$2$textInputSession$1(transformedTextFieldState, composeInputMethodManager, function1);
        TextFieldCharSequence textFieldCharSequence = transformedTextFieldState.c();
        int imeAction = this.imeOptions.e;
        boolean singleLine = this.imeOptions.a;
        // Map the IME action to EditorInfo.imeOptions.
        if (imeAction == 1) {
            editorInfo.imeOptions = !singleLine ? 0 : 6;
        } else if (imeAction == 0) {
            editorInfo.imeOptions = 1;
        } else if (imeAction == 2) {
            editorInfo.imeOptions = 2;
        } else if (imeAction == 6) {
            editorInfo.imeOptions = 5;
        } else if (imeAction == 5) {
            editorInfo.imeOptions = 7;
        } else if (imeAction == 3) {
            editorInfo.imeOptions = 3;
        } else if (imeAction == 4) {
            editorInfo.imeOptions = 4;
        } else if (imeAction == 7) {
            editorInfo.imeOptions = 6;
        } else {
            throw new IllegalStateException("invalid ImeAction");
        }
        // Map the keyboard type to EditorInfo.inputType.
        switch (this.imeOptions.d) {
            case 1:
                editorInfo.inputType = 1;
                break;
            case 2:
                // Integer.MIN_VALUE is IME_FLAG_FORCE_ASCII, added on top of the action chosen
                // above.
                editorInfo.imeOptions |= Integer.MIN_VALUE;
                editorInfo.inputType = 1;
                break;
            case 3:
                editorInfo.inputType = 2;
                break;
            case 4:
                editorInfo.inputType = 3;
                break;
            case 5:
                // These values combine a class with a variation or flag. For example, 33 is
                // TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32).
                editorInfo.inputType = 17;
                break;
            case 6:
                editorInfo.inputType = 33;
                break;
            case 7:
                editorInfo.inputType = 129;
                break;
            case 8:
                editorInfo.inputType = 18;
                break;
            case 9:
                editorInfo.inputType = 8194;
                break;
            default:
                throw new IllegalStateException("Invalid Keyboard Type");
        }
        // This must run after inputType is set because it reads it. Multi-line input adds
        // TYPE_TEXT_FLAG_MULTI_LINE, and action 1 also gets IME_FLAG_NO_ENTER_ACTION.
        if (!singleLine) {
            int inputType = editorInfo.inputType;
            if ((inputType & 1) == 1) {
                editorInfo.inputType = inputType | 131072;
                if (imeAction == 1) {
                    editorInfo.imeOptions |= 1073741824;
                }
            }
        }
        int inputType2 = editorInfo.inputType;
        // Capitalization and auto-correct flags apply only when bit 1 of inputType is set. b picks
        // caps for characters, words or sentences.
        if ((inputType2 & 1) == 1) {
            int i = this.imeOptions.b;
            if (i == 1) {
                editorInfo.inputType = inputType2 | 4096;
            } else if (i == 2) {
                editorInfo.inputType = inputType2 | 8192;
            } else if (i == 3) {
                editorInfo.inputType = inputType2 | 16384;
            }
            if (this.imeOptions.c) {
                editorInfo.inputType |= 32768;
            }
        }
        // The selection is packed in a long, with start in the high 32 bits and end in the low 32.
        // For example, 0x0000000500000009 gives start 5 and end 9.
        editorInfo.initialSelStart = (int) (textFieldCharSequence.b() >> 32);
        editorInfo.initialSelEnd = (int) (textFieldCharSequence.b() & 4294967295L);
        EditorInfoCompat.a(editorInfo, textFieldCharSequence);
        // IME_FLAG_NO_FULLSCREEN is added last, after every other imeOptions change.
        editorInfo.imeOptions |= 33554432;
        return new StatelessInputConnection(textInputServiceSession);
    }
}

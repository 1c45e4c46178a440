/*
 * Dialog button listener for the splash screen whose index, fixed at construction, selects one of
 * three outcomes. Indexes 2, 5 and 7 start an update. Index 6 continues into the main app. Every
 * other index, including any value above 7, ends the whole task with finishAffinity.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.welmetro.media.ui.SplashActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final SplashActivity activity;

    public SplashDialogListener(SplashActivity splashActivity, int i) {
        this.index = i;
        this.activity = splashActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
      switch (this.index) {
        case 0:
          this.activity.finishAffinity();
          return;
        case 1:
          this.activity.finishAffinity();
          return;
        case 2:
          this.activity.startUpdate();
          return;
        case 3:
          this.activity.finishAffinity();
          return;
        case 4:
          this.activity.finishAffinity();
          return;
        case 5:
          this.activity.startUpdate();
          return;
        case 6:
          // proceedToMainApp takes a continuation, so it runs as a coroutine in the activity's
          // lifecycle scope, which cancels it when the activity is destroyed.
          // CoroutineStart.DEFAULT schedules it at once on the scope's dispatcher.
          BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> this.activity.proceedToMainApp(continuation));
          return;
        case 7:
          this.activity.startUpdate();
          return;
        default:
          this.activity.finishAffinity();
          return;
      }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.welmetro.media.ui.SplashActivity;
import com.welmetro.media.ui.SplashActivity$startUpdate$1;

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
          SplashActivity.onMaintenanceDialogDismiss(this.activity, dialogInterface, i);
          return;
        case 1:
          SplashActivity.onKillSwitchDialogDismiss(this.activity, dialogInterface, i);
          return;
        case 2:
          SplashActivity.onForceUpdateConfirmed(this.activity, dialogInterface, i);
          return;
        case 3:
          SplashActivity.onForceUpdateExit(this.activity, dialogInterface, i);
          return;
        case 4:
          SplashActivity.onTamperedDialogDismiss(this.activity, dialogInterface, i);
          return;
        case 5:
          SplashActivity.onOptionalUpdateConfirmed(this.activity, dialogInterface, i);
          return;
        case 6:
          SplashActivity.onOptionalUpdateLater(this.activity, dialogInterface, i);
          return;
        case 7:
          SplashActivity$startUpdate$1.onErrorRetryClick(this.activity, dialogInterface, i);
          return;
        default:
          SplashActivity$startUpdate$1.onErrorExitClick(this.activity, dialogInterface, i);
          return;
      }
    }
}

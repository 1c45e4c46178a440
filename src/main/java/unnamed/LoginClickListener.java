/*
 * Click listener for LoginActivity whose kind picks the action. Kind 0 calls setMode(true), kind 1
 * calls setMode(false), and any other value starts a login attempt.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.ui.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.setMode(true);
                return;
            case 1:
                this.activity.setMode(false);
                return;
            default:
                this.activity.attemptLogin();
                return;
        }
    }
}

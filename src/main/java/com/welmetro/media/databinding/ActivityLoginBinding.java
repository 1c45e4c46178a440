/*
 * Binds the login activity layout, whose root is a ScrollView, to typed fields. inflate builds the
 * view tree and hands it to bind, and bind resolves fourteen ids in the alphabetical order of the
 * fields before calling the private constructor. The layout ids here use the same camelCase
 * spelling as the fields, so each field name matches its R.id entry exactly. There is no extra
 * field for the root; it is reached only via getRoot.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. Unlike the views below, it has no id lookup, since bind casts
   * its argument straight into this slot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnModeServerUrl;

  @NonNull
  public final Button btnModeServiceId;

  @NonNull
  public final CardView cardLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etServerUrl;

  @NonNull
  public final EditText etServiceId;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout profilesSection;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final LinearLayout serverUrlContainer;

  @NonNull
  public final LinearLayout serviceIdContainer;

  /**
   * Private, so every instance comes from bind after all fourteen lookups have succeeded. The
   * parameter order must match both the assignments and the call at the end of bind.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
      @NonNull Button btnModeServerUrl, @NonNull Button btnModeServiceId,
      @NonNull CardView cardLogin, @NonNull EditText etPassword, @NonNull EditText etServerUrl,
      @NonNull EditText etServiceId, @NonNull EditText etUsername, @NonNull ImageView ivLogo,
      @NonNull LinearLayout profilesSection, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvProfiles, @NonNull LinearLayout serverUrlContainer,
      @NonNull LinearLayout serviceIdContainer) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnModeServerUrl = btnModeServerUrl;
    this.btnModeServiceId = btnModeServiceId;
    this.cardLogin = cardLogin;
    this.etPassword = etPassword;
    this.etServerUrl = etServerUrl;
    this.etServiceId = etServiceId;
    this.etUsername = etUsername;
    this.ivLogo = ivLogo;
    this.profilesSection = profilesSection;
    this.progressBar = progressBar;
    this.rvProfiles = rvProfiles;
    this.serverUrlContainer = serverUrlContainer;
    this.serviceIdContainer = serviceIdContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back unattached and the caller must place it in the
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the ScrollView root, not the
    // parent, which is what bind requires.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here. The root is added before bind runs,
      // so a missing id still leaves it attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Example: if etServerUrl and etServiceId are both absent, the lookups stop at etServerUrl,
      // the earlier one in this order. Only that name reaches the error message.
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnModeServerUrl;
      Button btnModeServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnModeServerUrl == null) {
        break missingId;
      }

      id = R.id.btnModeServiceId;
      Button btnModeServiceId = ViewBindings.findChildViewById(rootView, id);
      if (btnModeServiceId == null) {
        break missingId;
      }

      id = R.id.cardLogin;
      CardView cardLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etServerUrl;
      EditText etServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (etServerUrl == null) {
        break missingId;
      }

      id = R.id.etServiceId;
      EditText etServiceId = ViewBindings.findChildViewById(rootView, id);
      if (etServiceId == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.profilesSection;
      LinearLayout profilesSection = ViewBindings.findChildViewById(rootView, id);
      if (profilesSection == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProfiles;
      RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.serverUrlContainer;
      LinearLayout serverUrlContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlContainer == null) {
        break missingId;
      }

      id = R.id.serviceIdContainer;
      LinearLayout serviceIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceIdContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView. Any other root type throws ClassCastException
      // here, after all ids were found, rather than the missing-view error.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, btnModeServerUrl,
          btnModeServiceId, cardLogin, etPassword, etServerUrl, etServiceId, etUsername, ivLogo,
          profilesSection, progressBar, rvProfiles, serverUrlContainer, serviceIdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes straight through inflate to its caller, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the mobile browse layout: inflate loads the layout resource and hands its root to bind.
 * bind looks up eight required children by ID, namely four buttons, a progress bar, a
 * RecyclerView, a Spinner and a TextView, and packs them into one holder with final fields. A
 * binding is built only when every child is found, and otherwise construction fails at once with
 * the missing view's name.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;

public final class ActivityBrowseMobileBinding implements ViewBinding {
    @NonNull
    public final Button btnLive;
    @NonNull
    public final Button btnSeries;
    @NonNull
    public final ImageButton btnSettings;
    @NonNull
    public final Button btnVod;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvChannels;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Spinner spinnerCategory;
    @NonNull
    public final TextView tvEmpty;

    /**
     * Private, so instances only come from bind, which has already checked that every view is
     * non-null.
     */
    private ActivityBrowseMobileBinding(@NonNull LinearLayout rootView, @NonNull Button btnLive, @NonNull Button btnSeries, @NonNull ImageButton btnSettings, @NonNull Button btnVod, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvChannels, @NonNull Spinner spinnerCategory, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnLive = btnLive;
        this.btnSeries = btnSeries;
        this.btnSettings = btnSettings;
        this.btnVod = btnVod;
        this.progressBar = progressBar;
        this.rvChannels = rvChannels;
        this.spinnerCategory = spinnerCategory;
        this.tvEmpty = tvEmpty;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityBrowseMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowseMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here, and attaching happens below, so
        // requesting it with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_browse_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrowseMobileBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so when a lookup returns null and
        // control falls out of the nesting, the error names that exact view. For example, if
        // btn_live, btn_series and btn_settings are found but btn_vod is not, id is R.id.btn_vod
        // when the throw runs.
        int id = R.id.btn_live;
        Button btnLive = ViewBindings.findChildViewById(rootView, id);
        if (btnLive != null) {
            id = R.id.btn_series;
            Button btnSeries = ViewBindings.findChildViewById(rootView, id);
            if (btnSeries != null) {
                id = R.id.btn_settings;
                ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
                if (btnSettings != null) {
                    id = R.id.btn_vod;
                    Button btnVod = ViewBindings.findChildViewById(rootView, id);
                    if (btnVod != null) {
                        id = R.id.progress_bar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.rv_channels;
                            RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
                            if (rvChannels != null) {
                                id = R.id.spinner_category;
                                Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
                                if (spinnerCategory != null) {
                                    id = R.id.tv_empty;
                                    TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
                                    if (tvEmpty != null) {
                                        // The root is cast to LinearLayout, so binding a layout
                                        // with a root of another type throws ClassCastException.
                                        return new ActivityBrowseMobileBinding((LinearLayout) rootView, btnLive, btnSeries, btnSettings, btnVod, progressBar, rvChannels, spinnerCategory, tvEmpty);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check ends here, and getResourceName turns the ID still held in id
        // into its package-qualified resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

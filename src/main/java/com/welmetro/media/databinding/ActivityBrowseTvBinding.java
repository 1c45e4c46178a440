/*
 * Binds the TV browse layout: inflate loads the layout and passes the root to bind. bind finds
 * twelve required children one by one, namely four buttons, two panels, two progress bars, two
 * RecyclerViews and two text views, in the order they are listed below. It stores them in a single
 * holder under a LinearLayout root. Any missing child ends binding with an exception naming it, so
 * a layout edit that drops or renames one of these IDs fails on the first inflation.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;

/**
 * Every view field is final and set exactly once by the private constructor, and the root is
 * reachable only through getRoot.
 */
public final class ActivityBrowseTvBinding implements ViewBinding {
    @NonNull
    public final Button btnLive;
    @NonNull
    public final Button btnSeries;
    @NonNull
    public final ImageButton btnSettings;
    @NonNull
    public final Button btnVod;
    @NonNull
    public final LinearLayout categoriesPanel;
    @NonNull
    public final FrameLayout channelsPanel;
    /**
     * Two distinct progress bars are bound, one per list, so each list's loading indicator is a
     * separate view.
     */
    @NonNull
    public final ProgressBar progressCategories;
    @NonNull
    public final ProgressBar progressChannels;
    @NonNull
    public final RecyclerView rvCategories;
    @NonNull
    public final RecyclerView rvChannels;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCategoryTitle;
    @NonNull
    public final TextView tvEmpty;

    /**
     * Private, so an instance exists only after bind has confirmed that all twelve lookups
     * returned non-null.
     */
    private ActivityBrowseTvBinding(@NonNull LinearLayout rootView, @NonNull Button btnLive, @NonNull Button btnSeries, @NonNull ImageButton btnSettings, @NonNull Button btnVod, @NonNull LinearLayout categoriesPanel, @NonNull FrameLayout channelsPanel, @NonNull ProgressBar progressCategories, @NonNull ProgressBar progressChannels, @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvChannels, @NonNull TextView tvCategoryTitle, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnLive = btnLive;
        this.btnSeries = btnSeries;
        this.btnSettings = btnSettings;
        this.btnVod = btnVod;
        this.categoriesPanel = categoriesPanel;
        this.channelsPanel = channelsPanel;
        this.progressCategories = progressCategories;
        this.progressChannels = progressChannels;
        this.rvCategories = rvCategories;
        this.rvChannels = rvChannels;
        this.tvCategoryTitle = tvCategoryTitle;
        this.tvEmpty = tvEmpty;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityBrowseTvBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached root with no parent, so the caller must add it to a view hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowseTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here, and attaching is done by hand below, so
        // passing true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_browse_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrowseTvBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the final error can name the failing view. If the
        // first five lookups succeed and channels_panel is missing, id is R.id.channels_panel when
        // control drops out of the nest, and that name appears in the message.
        int id = R.id.btn_live;
        // Each assignment assumes the view under that ID has the declared type. A mismatch throws
        // ClassCastException rather than the missing-view error.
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
                        id = R.id.categories_panel;
                        LinearLayout categoriesPanel = ViewBindings.findChildViewById(rootView, id);
                        if (categoriesPanel != null) {
                            id = R.id.channels_panel;
                            FrameLayout channelsPanel = ViewBindings.findChildViewById(rootView, id);
                            if (channelsPanel != null) {
                                id = R.id.progress_categories;
                                ProgressBar progressCategories = ViewBindings.findChildViewById(rootView, id);
                                if (progressCategories != null) {
                                    id = R.id.progress_channels;
                                    ProgressBar progressChannels = ViewBindings.findChildViewById(rootView, id);
                                    if (progressChannels != null) {
                                        id = R.id.rv_categories;
                                        RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
                                        if (rvCategories != null) {
                                            id = R.id.rv_channels;
                                            RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
                                            if (rvChannels != null) {
                                                id = R.id.tv_category_title;
                                                TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
                                                if (tvCategoryTitle != null) {
                                                    id = R.id.tv_empty;
                                                    TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvEmpty != null) {
                                                        // The root is cast to LinearLayout, so a layout
                                                        // whose root is another type throws
                                                        // ClassCastException here.
                                                        return new ActivityBrowseTvBinding((LinearLayout) rootView, btnLive, btnSeries, btnSettings, btnVod, categoriesPanel, channelsPanel, progressCategories, progressChannels, rvCategories, rvChannels, tvCategoryTitle, tvEmpty);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup, since every null check falls through to this line.
        // getResourceName gives the qualified name of the ID still held in id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Binds the browse activity layout, whose root view is itself the FrameLayout exposed as the
 * browse fragment container.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmetro.media.R;

public final class ActivityBrowseBinding implements ViewBinding {
    @NonNull
    public final FrameLayout browseFragment;
    @NonNull
    private final FrameLayout rootView;

    private ActivityBrowseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout browseFragment) {
        this.rootView = rootView;
        this.browseFragment = browseFragment;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater with attach set to false, so the root only takes
        // the parent's layout parameters. It is then added by hand when asked, so passing true
        // with a null parent throws.
        View root = inflater.inflate(R.layout.activity_browse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrowseBinding bind(@NonNull View rootView) {
        if (rootView != null) {
            // The same root is passed twice because the container is the layout root, and a root
            // that is not a FrameLayout fails the cast.
            return new ActivityBrowseBinding((FrameLayout) rootView, (FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}

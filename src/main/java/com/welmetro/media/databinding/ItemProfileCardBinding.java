/*
 * Gives typed access to the avatar ImageView and three TextViews of the item_profile_card layout,
 * whose root is a LinearLayout. Both inflate overloads create the view tree and then delegate to
 * bind, and bind also accepts a view inflated elsewhere. bind resolves the four children in a
 * fixed order and builds the instance through the private constructor only once all four are
 * found.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;

public final class ItemProfileCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivProfileAvatar;
    @NonNull
    public final TextView tvProfileInitial;
    @NonNull
    public final TextView tvProfileName;
    @NonNull
    public final TextView tvProfileServer;

    private ItemProfileCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivProfileAvatar,
            @NonNull TextView tvProfileInitial, @NonNull TextView tvProfileName,
            @NonNull TextView tvProfileServer) {
        this.rootView = rootView;
        this.ivProfileAvatar = ivProfileAvatar;
        this.tvProfileInitial = tvProfileInitial;
        this.tvProfileName = tvProfileName;
        this.tvProfileServer = tvProfileServer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached view with no parent-derived layout params, and the caller is
        // responsible for adding it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProfileCardBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the return value as the card's own root rather than the parent. The
        // parent still supplies layout params, and attaching is left to the explicit addView
        // below.
        View root = inflater.inflate(R.layout.item_profile_card, parent, false);
        // If this flag is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProfileCardBinding bind(@NonNull View rootView) {
        // The last ID assigned before a null result is the one reported, so the lookup order
        // decides the message.
        int id;
        id = R.id.iv_profile_avatar;
        ImageView ivProfileAvatar = ViewBindings.findChildViewById(rootView, id);
        if (ivProfileAvatar != null) {
            id = R.id.tv_profile_initial;
            TextView tvProfileInitial = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileInitial != null) {
                id = R.id.tv_profile_name;
                TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
                if (tvProfileName != null) {
                    id = R.id.tv_profile_server;
                    TextView tvProfileServer = ViewBindings.findChildViewById(rootView, id);
                    if (tvProfileServer != null) {
                        // The cast requires the bound root to be a LinearLayout; any other root
                        // type throws ClassCastException here.
                        return new ItemProfileCardBinding((LinearLayout) rootView, ivProfileAvatar, tvProfileInitial, tvProfileName, tvProfileServer);
                    }
                }
            }
        }
        // Example: a layout lacking tv_profile_server passes the first three checks, leaves id at
        // R.id.tv_profile_server, and throws with that resource's name appended.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the icon and star ImageViews and the two channel TextViews of the item_vod_tv layout,
 * whose root is a LinearLayout. It uses the same four child IDs as ItemVodCardBinding but has no
 * card container or focus border. Both inflate overloads end in bind, which resolves the children
 * in a fixed order and fails on the first missing one before any instance is built.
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

public final class ItemVodTvBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivStar;
    @NonNull
    public final TextView tvChannelInfo;
    @NonNull
    public final TextView tvChannelName;

    private ItemVodTvBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
            @NonNull ImageView ivStar, @NonNull TextView tvChannelInfo, @NonNull TextView tvChannelName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivStar = ivStar;
        this.tvChannelInfo = tvChannelInfo;
        this.tvChannelName = tvChannelName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVodTvBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached and gets no container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVodTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the inflater returns the item root, not the parent, which bind
        // needs. The parent only supplies layout params.
        View root = inflater.inflate(R.layout.item_vod_tv, parent, false);
        // A true flag with a null parent would fail at addView, so attaching requires a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVodTvBinding bind(@NonNull View rootView) {
        // Holds the most recently attempted ID, so the exception below names the view whose lookup
        // returned null.
        int id;
        id = R.id.iv_icon;
        ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivIcon != null) {
            id = R.id.iv_star;
            ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
            if (ivStar != null) {
                id = R.id.tv_channel_info;
                TextView tvChannelInfo = ViewBindings.findChildViewById(rootView, id);
                if (tvChannelInfo != null) {
                    id = R.id.tv_channel_name;
                    TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
                    if (tvChannelName != null) {
                        // Reached only after all four lookups succeed; the root must be a
                        // LinearLayout for the cast.
                        return new ItemVodTvBinding((LinearLayout) rootView, ivIcon, ivStar, tvChannelInfo, tvChannelName);
                    }
                }
            }
        }
        // Example: a layout missing only tv_channel_name gets through three checks, leaves id at
        // R.id.tv_channel_name, and throws naming that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

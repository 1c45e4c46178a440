/*
 * Binds the views of the item_vod_card layout, whose root is a FrameLayout, to public final
 * fields. It looks up the same iv_icon, iv_star, tv_channel_info and tv_channel_name IDs as
 * ItemVodTvBinding, so both card layouts expose those four children under the same field names.
 * This one also adds an inner cardContainer and a focusBorder view. Either inflate overload feeds
 * the new tree into bind, which checks all six IDs before the private constructor runs.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;

public final class ItemVodCardBinding implements ViewBinding {
    /**
     * The root is a FrameLayout, not a LinearLayout, so bind's cast is to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * A child FrameLayout found by ID, distinct from the root held in rootView.
     */
    @NonNull
    public final FrameLayout cardContainer;
    /**
     * Typed as plain View, so any kind of view carrying this ID is accepted. The other fields are
     * concrete types, and a view of another class under their ID fails at assignment with
     * ClassCastException.
     */
    @NonNull
    public final View focusBorder;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivStar;
    @NonNull
    public final TextView tvChannelInfo;
    @NonNull
    public final TextView tvChannelName;

    private ItemVodCardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardContainer,
            @NonNull View focusBorder, @NonNull ImageView ivIcon, @NonNull ImageView ivStar,
            @NonNull TextView tvChannelInfo, @NonNull TextView tvChannelName) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.focusBorder = focusBorder;
        this.ivIcon = ivIcon;
        this.ivStar = ivStar;
        this.tvChannelInfo = tvChannelInfo;
        this.tvChannelName = tvChannelName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVodCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Yields a card that is not in any hierarchy and has no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVodCardBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the return value as the card root so bind can search it. The parent, if any,
        // only provides layout params, and the addView below handles attaching.
        View root = inflater.inflate(R.layout.item_vod_card, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVodCardBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that on a null result it identifies exactly which child
        // is missing.
        int id;
        id = R.id.card_container;
        FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
        if (cardContainer != null) {
            id = R.id.focus_border;
            View focusBorder = ViewBindings.findChildViewById(rootView, id);
            if (focusBorder != null) {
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
                                // Reached only when all six children are present; the cast throws
                                // ClassCastException for a non-FrameLayout root.
                                return new ItemVodCardBinding((FrameLayout) rootView, cardContainer, focusBorder, ivIcon, ivStar, tvChannelInfo, tvChannelName);
                            }
                        }
                    }
                }
            }
        }
        // Example: if focus_border is absent, card_container passes, id stays at
        // R.id.focus_border, and the exception text ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the thumbnail ImageView and four TextViews of the item_search_result layout, whose root is
 * a LinearLayout, to public final fields. Inflation through either overload ends in bind, which
 * resolves each child by ID and throws naming the first one it cannot find. Only then does it call
 * the private constructor. Unlike the other item bindings, the IDs it looks up use camelCase
 * resource names.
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

public final class ItemSearchResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvExtraInfo;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTypeBadge;

    private ItemSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivThumbnail,
            @NonNull TextView tvExtraInfo, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
            @NonNull TextView tvTypeBadge) {
        this.rootView = rootView;
        this.ivThumbnail = ivThumbnail;
        this.tvExtraInfo = tvExtraInfo;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvTypeBadge = tvTypeBadge;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout attributes that need a container for their params
        // are not applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here means the inflater returns the inflated item root rather than the parent. A
        // supplied parent is used only to derive layout params before the optional addView.
        View root = inflater.inflate(R.layout.item_search_result, parent, false);
        // Callers passing true must also pass a parent; a null parent would make addView fail.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchResultBinding bind(@NonNull View rootView) {
        // Lookups run in the order thumbnail, extra info, subtitle, title, badge. When several
        // views are missing, only the first in that order is reported: with both tvSubtitle and
        // tvTitle absent, the message names tvSubtitle.
        int id = R.id.ivThumbnail;
        ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
        if (ivThumbnail != null) {
            id = R.id.tvExtraInfo;
            TextView tvExtraInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvExtraInfo != null) {
                id = R.id.tvSubtitle;
                TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
                if (tvSubtitle != null) {
                    id = R.id.tvTitle;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        id = R.id.tvTypeBadge;
                        TextView tvTypeBadge = ViewBindings.findChildViewById(rootView, id);
                        if (tvTypeBadge != null) {
                            // Reached only after all five views resolve; the cast requires a
                            // LinearLayout root.
                            return new ItemSearchResultBinding((LinearLayout) rootView,
                                    ivThumbnail, tvExtraInfo, tvSubtitle, tvTitle, tvTypeBadge);
                        }
                    }
                }
            }
        }
        // id still holds the ID whose lookup returned null, and getResourceName converts it to a
        // readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

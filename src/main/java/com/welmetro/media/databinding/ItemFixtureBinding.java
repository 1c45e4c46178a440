/*
 * Holds typed references to the six TextViews of the item_fixture layout, whose root is a
 * LinearLayout. The two inflate overloads build the view tree and then hand it to bind, and bind
 * can also be called on a view inflated elsewhere. bind looks up every child by ID before the
 * private constructor runs, so a constructed instance never holds a null view. getRoot returns
 * that root so the caller can place it in a hierarchy.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;

public final class ItemFixtureBinding implements ViewBinding {
    /**
     * Returned by getRoot; because bind casts the root it receives, the layout's top element has
     * to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvAwayTeam;
    @NonNull
    public final TextView tvCompetition;
    @NonNull
    public final TextView tvHomeTeam;
    @NonNull
    public final TextView tvScore;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTime;

    private ItemFixtureBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAwayTeam,
            @NonNull TextView tvCompetition, @NonNull TextView tvHomeTeam, @NonNull TextView tvScore,
            @NonNull TextView tvStatus, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.tvAwayTeam = tvAwayTeam;
        this.tvCompetition = tvCompetition;
        this.tvHomeTeam = tvHomeTeam;
        this.tvScore = tvScore;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFixtureBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with no parent and no attach, so the inflated
        // root gets no layout params from a container and the caller must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFixtureBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, because with true the inflater would return
        // the parent instead of the inflated root. The parent only supplies layout params here,
        // and the addView call below does the attaching.
        View root = inflater.inflate(R.layout.item_fixture, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFixtureBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds the ID
        // that failed, and the message below names that view.
        int id;
        id = R.id.tv_away_team;
        TextView tvAwayTeam = ViewBindings.findChildViewById(rootView, id);
        if (tvAwayTeam != null) {
            id = R.id.tv_competition;
            TextView tvCompetition = ViewBindings.findChildViewById(rootView, id);
            if (tvCompetition != null) {
                id = R.id.tv_home_team;
                TextView tvHomeTeam = ViewBindings.findChildViewById(rootView, id);
                if (tvHomeTeam != null) {
                    id = R.id.tv_score;
                    TextView tvScore = ViewBindings.findChildViewById(rootView, id);
                    if (tvScore != null) {
                        id = R.id.tv_status;
                        TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
                        if (tvStatus != null) {
                            id = R.id.tv_time;
                            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                            if (tvTime != null) {
                                // Reached only when all six lookups succeed.
                                return new ItemFixtureBinding((LinearLayout) rootView, tvAwayTeam, tvCompetition,
                                        tvHomeTeam, tvScore, tvStatus, tvTime);
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_home_team is absent, the first two lookups pass, id is left at
        // R.id.tv_home_team, and getResourceName turns it into the resource name shown in the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

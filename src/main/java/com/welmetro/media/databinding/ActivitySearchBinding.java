/*
 * Turns the search screen's inflated layout into one object with typed, final references to its
 * input field, filter buttons, result list and status views. inflate builds the activity_search
 * layout and passes the root to bind, which can also be called directly on an existing root. bind
 * looks up the views in a fixed order, stops at the first missing one and throws with its resource
 * name, so a returned binding always has every field set.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the layout, typed as FrameLayout because bind casts the given view to that type;
   * getRoot() returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final Button filterAll;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final Button filterEpg;

  @NonNull
  public final LinearLayout filterHint;

  @NonNull
  public final Button filterLive;

  @NonNull
  public final Button filterSeries;

  @NonNull
  public final Button filterVod;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvResultsCount;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded; the
   * constructor stores the views without checking them.
   */
  private ActivitySearchBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnClear, @NonNull LinearLayout emptyState, @NonNull EditText etSearch,
      @NonNull Button filterAll, @NonNull LinearLayout filterContainer,
      @NonNull Button filterEpg, @NonNull LinearLayout filterHint, @NonNull Button filterLive,
      @NonNull Button filterSeries, @NonNull Button filterVod, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvResults, @NonNull TextView tvEmptyMessage,
      @NonNull TextView tvResultsCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.emptyState = emptyState;
    this.etSearch = etSearch;
    this.filterAll = filterAll;
    this.filterContainer = filterContainer;
    this.filterEpg = filterEpg;
    this.filterHint = filterHint;
    this.filterLive = filterLive;
    this.filterSeries = filterSeries;
    this.filterVod = filterVod;
    this.progressBar = progressBar;
    this.rvResults = rvResults;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvResultsCount = tvResultsCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns the layout root,
    // which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must be a FrameLayout, or the cast in the return throws ClassCastException
   * after all lookups have passed.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any break lands after this block with id naming the failed lookup; completing every lookup
    // returns from inside it.
    missingId: {
      // Order matters for the error only: with both btnBack and tvResultsCount missing, btnBack is
      // the one reported.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.filterAll;
      Button filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filterEpg;
      Button filterEpg = ViewBindings.findChildViewById(rootView, id);
      if (filterEpg == null) {
        break missingId;
      }

      id = R.id.filterHint;
      LinearLayout filterHint = ViewBindings.findChildViewById(rootView, id);
      if (filterHint == null) {
        break missingId;
      }

      id = R.id.filterLive;
      Button filterLive = ViewBindings.findChildViewById(rootView, id);
      if (filterLive == null) {
        break missingId;
      }

      id = R.id.filterSeries;
      Button filterSeries = ViewBindings.findChildViewById(rootView, id);
      if (filterSeries == null) {
        break missingId;
      }

      id = R.id.filterVod;
      Button filterVod = ViewBindings.findChildViewById(rootView, id);
      if (filterVod == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvResults;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tvResultsCount;
      TextView tvResultsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultsCount == null) {
        break missingId;
      }

      // Reached only when no lookup returned null, so every argument is non-null.
      return new ActivitySearchBinding((FrameLayout) rootView, btnBack, btnClear, emptyState,
          etSearch, filterAll, filterContainer, filterEpg, filterHint, filterLive, filterSeries,
          filterVod, progressBar, rvResults, tvEmptyMessage, tvResultsCount);
    }
    // getResourceName gives the full package:type/entry form, so a missing result list would
    // appear as a name ending in id/rvResults.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

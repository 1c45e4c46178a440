/*
 * Turns the player screen's inflated layout into one object holding typed, final references to its
 * views, so callers reach controls without their own findViewById calls. Control enters through
 * inflate, which builds the activity_player layout and hands the root to bind; bind can also be
 * called on a root that is already inflated. bind looks up each required view in a fixed order and
 * throws at the first one not found. Only when every view is found does it call the private
 * constructor, so every public field is non-null once an instance exists.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;

public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Root of the layout, typed as FrameLayout because bind casts the root view to that type before
   * storing it; getRoot() returns this reference.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btn169;

  @NonNull
  public final Button btn43;

  @NonNull
  public final Button btnFill;

  @NonNull
  public final Button btnFit;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final Button btnGoto;

  @NonNull
  public final Button btnOriginal;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnRewind;

  @NonNull
  public final ImageButton btnStop;

  @NonNull
  public final Button btnSubtitles;

  @NonNull
  public final LinearLayout controlsPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout seekContainer;

  @NonNull
  public final SeekBar seekbarProgress;

  @NonNull
  public final SeekBar seekbarVolume;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvAspectIndicator;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvStreamInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVolume;

  /**
   * Not found by id: bind fills it with the same root object as rootView, so videoContainer and
   * getRoot() refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter;
   * the constructor only stores them and checks nothing itself.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull Button btn169,
      @NonNull Button btn43, @NonNull Button btnFill, @NonNull Button btnFit,
      @NonNull ImageButton btnForward, @NonNull Button btnGoto, @NonNull Button btnOriginal,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnRewind,
      @NonNull ImageButton btnStop, @NonNull Button btnSubtitles,
      @NonNull LinearLayout controlsPanel, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout seekContainer, @NonNull SeekBar seekbarProgress,
      @NonNull SeekBar seekbarVolume, @NonNull SurfaceView surfaceView,
      @NonNull TextView tvAspectIndicator, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvDuration, @NonNull TextView tvError, @NonNull TextView tvHelp,
      @NonNull TextView tvStreamInfo, @NonNull TextView tvTitle, @NonNull TextView tvVolume,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.btn169 = btn169;
    this.btn43 = btn43;
    this.btnFill = btnFill;
    this.btnFit = btnFit;
    this.btnForward = btnForward;
    this.btnGoto = btnGoto;
    this.btnOriginal = btnOriginal;
    this.btnPlayPause = btnPlayPause;
    this.btnRewind = btnRewind;
    this.btnStop = btnStop;
    this.btnSubtitles = btnSubtitles;
    this.controlsPanel = controlsPanel;
    this.progressBar = progressBar;
    this.seekContainer = seekContainer;
    this.seekbarProgress = seekbarProgress;
    this.seekbarVolume = seekbarVolume;
    this.surfaceView = surfaceView;
    this.tvAspectIndicator = tvAspectIndicator;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvError = tvError;
    this.tvHelp = tvHelp;
    this.tvStreamInfo = tvStreamInfo;
    this.tvTitle = tvTitle;
    this.tvVolume = tvVolume;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached, and LayoutInflater gives it no LayoutParams from a
    // parent; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching LayoutParams, but attachToRoot is false, so
    // inflate returns the layout root rather than the parent; bind needs that root, and attaching
    // is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated root; it must be a FrameLayout, or the casts at the end throw
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: a break leaves it with id still holding the id of the lookup that failed and
    // falls through to the throw below, while finishing every lookup returns from inside the
    // block.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if both btn_16_9 and
      // tv_volume were absent, only btn_16_9 would be named in the exception.
      id = R.id.btn_16_9;
      Button btn169 = ViewBindings.findChildViewById(rootView, id);
      if (btn169 == null) {
        break missingId;
      }

      id = R.id.btn_4_3;
      Button btn43 = ViewBindings.findChildViewById(rootView, id);
      if (btn43 == null) {
        break missingId;
      }

      id = R.id.btn_fill;
      Button btnFill = ViewBindings.findChildViewById(rootView, id);
      if (btnFill == null) {
        break missingId;
      }

      id = R.id.btn_fit;
      Button btnFit = ViewBindings.findChildViewById(rootView, id);
      if (btnFit == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_goto;
      Button btnGoto = ViewBindings.findChildViewById(rootView, id);
      if (btnGoto == null) {
        break missingId;
      }

      id = R.id.btn_original;
      Button btnOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginal == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      ImageButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      ImageButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.btn_subtitles;
      Button btnSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitles == null) {
        break missingId;
      }

      id = R.id.controls_panel;
      LinearLayout controlsPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlsPanel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seek_container;
      LinearLayout seekContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekContainer == null) {
        break missingId;
      }

      id = R.id.seekbar_progress;
      SeekBar seekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekbarProgress == null) {
        break missingId;
      }

      id = R.id.seekbar_volume;
      SeekBar seekbarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekbarVolume == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_aspect_indicator;
      TextView tvAspectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvAspectIndicator == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_stream_info;
      TextView tvStreamInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStreamInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // The root itself serves as the video container, so this step cannot fail on a missing id;
      // it relies on the same FrameLayout cast used for rootView.
      FrameLayout videoContainer = (FrameLayout) rootView;

      return new ActivityPlayerBinding((FrameLayout) rootView, btn169, btn43, btnFill, btnFit,
          btnForward, btnGoto, btnOriginal, btnPlayPause, btnRewind, btnStop, btnSubtitles,
          controlsPanel, progressBar, seekContainer, seekbarProgress, seekbarVolume, surfaceView,
          tvAspectIndicator, tvCurrentTime, tvDuration, tvError, tvHelp, tvStreamInfo, tvTitle,
          tvVolume, videoContainer);
    }
    // Reached only through a break; getResourceName expands the stored id into its full
    // package:type/entry name, so a missing volume label would be reported with a name ending in
    // id/tv_volume.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never receives a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

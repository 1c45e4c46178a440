/*
 * Wraps one inflated copy of the EPG activity layout and gives callers typed references to its
 * views, so they skip repeated id lookups. Callers either go through one of the inflate methods,
 * which build the view tree and pass it on to bind, or hand an existing root straight to bind.
 * bind resolves every required id under the root in a fixed order. It builds the binding only when
 * all of them are found, so every public field is non-null once an instance exists. The first
 * absent view stops the lookup and becomes a NullPointerException naming that id's resource.
 */
package com.welmetro.media.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmetro.media.R;
import com.welmetro.media.ui.epg.EpgView;

/**
 * An instance keeps references to every view in the layout for as long as the binding itself is
 * kept. None of its fields change after construction.
 */
public final class ActivityEpgBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. bind casts the same root view into this slot and
   * into rootContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLive;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final Button btnScores;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final Button btnSeries;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnSort;

  @NonNull
  public final Button btnVod;

  @NonNull
  public final Button btnWatch;

  @NonNull
  public final LinearLayout categoriesPanel;

  @NonNull
  public final LinearLayout epgPanel;

  /**
   * EpgView is a view class from this project. The lookup in bind casts the found view to it, so
   * the layout entry must inflate as this exact type.
   */
  @NonNull
  public final EpgView epgView;

  @NonNull
  public final LinearLayout headerBar;

  @NonNull
  public final LinearLayout iconsContainer;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivChannelPreview;

  @NonNull
  public final ImageView ivHeaderChannelLogo;

  @NonNull
  public final ImageView ivHeaderLogo;

  @NonNull
  public final CardView loadingModal;

  @NonNull
  public final ProgressBar modalProgress;

  @NonNull
  public final LinearLayout nowPlayingBar;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final SurfaceView previewSurface;

  @NonNull
  public final LinearLayout programInfoHeader;

  @NonNull
  public final ProgressBar progressCategories;

  @NonNull
  public final ProgressBar progressEpg;

  /**
   * Unlike the other view fields, this one is never looked up by id; it is the root view itself.
   * So rootContainer == getRoot() holds for every instance, and code may use either.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEpgStatus;

  @NonNull
  public final TextView tvFullscreenHint;

  @NonNull
  public final TextView tvHeaderProgramDesc;

  @NonNull
  public final TextView tvHeaderProgramTitle;

  @NonNull
  public final TextView tvHeaderTimeInfo;

  @NonNull
  public final TextView tvPreviewChannel;

  @NonNull
  public final TextView tvPreviewProgram;

  @NonNull
  public final TextView tvProgramTitle;

  private ActivityEpgBinding(@NonNull FrameLayout rootView, @NonNull Button btnLive,
      @NonNull ImageButton btnRefresh, @NonNull Button btnScores, @NonNull ImageButton btnSearch,
      @NonNull Button btnSeries, @NonNull ImageButton btnSettings, @NonNull ImageButton btnSort,
      @NonNull Button btnVod, @NonNull Button btnWatch, @NonNull LinearLayout categoriesPanel,
      @NonNull LinearLayout epgPanel, @NonNull EpgView epgView, @NonNull LinearLayout headerBar,
      @NonNull LinearLayout iconsContainer, @NonNull ImageView ivBackground,
      @NonNull ImageView ivChannelPreview, @NonNull ImageView ivHeaderChannelLogo,
      @NonNull ImageView ivHeaderLogo, @NonNull CardView loadingModal,
      @NonNull ProgressBar modalProgress, @NonNull LinearLayout nowPlayingBar,
      @NonNull FrameLayout previewContainer, @NonNull SurfaceView previewSurface,
      @NonNull LinearLayout programInfoHeader, @NonNull ProgressBar progressCategories,
      @NonNull ProgressBar progressEpg, @NonNull FrameLayout rootContainer,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvContent,
      @NonNull LinearLayout tabsContainer, @NonNull TextView tvChannelName,
      @NonNull TextView tvEmpty, @NonNull TextView tvEpgStatus, @NonNull TextView tvFullscreenHint,
      @NonNull TextView tvHeaderProgramDesc, @NonNull TextView tvHeaderProgramTitle,
      @NonNull TextView tvHeaderTimeInfo, @NonNull TextView tvPreviewChannel,
      @NonNull TextView tvPreviewProgram, @NonNull TextView tvProgramTitle) {
    this.rootView = rootView;
    this.btnLive = btnLive;
    this.btnRefresh = btnRefresh;
    this.btnScores = btnScores;
    this.btnSearch = btnSearch;
    this.btnSeries = btnSeries;
    this.btnSettings = btnSettings;
    this.btnSort = btnSort;
    this.btnVod = btnVod;
    this.btnWatch = btnWatch;
    this.categoriesPanel = categoriesPanel;
    this.epgPanel = epgPanel;
    this.epgView = epgView;
    this.headerBar = headerBar;
    this.iconsContainer = iconsContainer;
    this.ivBackground = ivBackground;
    this.ivChannelPreview = ivChannelPreview;
    this.ivHeaderChannelLogo = ivHeaderChannelLogo;
    this.ivHeaderLogo = ivHeaderLogo;
    this.loadingModal = loadingModal;
    this.modalProgress = modalProgress;
    this.nowPlayingBar = nowPlayingBar;
    this.previewContainer = previewContainer;
    this.previewSurface = previewSurface;
    this.programInfoHeader = programInfoHeader;
    this.progressCategories = progressCategories;
    this.progressEpg = progressEpg;
    this.rootContainer = rootContainer;
    this.rvCategories = rvCategories;
    this.rvContent = rvContent;
    this.tabsContainer = tabsContainer;
    this.tvChannelName = tvChannelName;
    this.tvEmpty = tvEmpty;
    this.tvEpgStatus = tvEpgStatus;
    this.tvFullscreenHint = tvFullscreenHint;
    this.tvHeaderProgramDesc = tvHeaderProgramDesc;
    this.tvHeaderProgramTitle = tvHeaderProgramTitle;
    this.tvHeaderTimeInfo = tvHeaderTimeInfo;
    this.tvPreviewChannel = tvPreviewChannel;
    this.tvPreviewProgram = tvPreviewProgram;
    this.tvProgramTitle = tvProgramTitle;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the root without a cast;
   * the cast in bind guarantees the type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches. The caller must place getRoot() into the view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent then only
    // supplies layout params for the root, and the inflater returns the layout's own root rather
    // than the parent, which is what bind needs as its argument.
    View root = inflater.inflate(R.layout.activity_epg, parent, false);
    if (attachToParent) {
      // Attaching separately keeps the returned view the layout root. parent must be non-null
      // whenever attachToParent is true, or this call throws a NullPointerException before bind
      // runs. The root is added before bind, so if an id is missing, the root is already in parent
      // when the error is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already carries this layout's ids, not only one produced by inflate.
   * The lookups follow the alphabetical order of the fields, and the first null stops the rest, so
   * one call reports only one missing id even if several are absent. For example, with btn_live
   * present and btn_refresh absent, the block is left with id equal to R.id.btn_refresh and the
   * message ends in id/btn_refresh.
   */
  @NonNull
  public static ActivityEpgBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labelled block lets each failed lookup leave with a single break instead of its own
    // throw. Code after the block runs only on that path, because the success path returns from
    // inside it.
    missingId: {
      id = R.id.btn_live;
      // findChildViewById is generic, so its result is cast to the type of the local it is
      // assigned to. If a view exists under this id but has another class, this line raises
      // ClassCastException instead of reporting the view as missing.
      Button btnLive = ViewBindings.findChildViewById(rootView, id);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_scores;
      Button btnScores = ViewBindings.findChildViewById(rootView, id);
      if (btnScores == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_series;
      Button btnSeries = ViewBindings.findChildViewById(rootView, id);
      if (btnSeries == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      ImageButton btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btn_vod;
      Button btnVod = ViewBindings.findChildViewById(rootView, id);
      if (btnVod == null) {
        break missingId;
      }

      id = R.id.btn_watch;
      Button btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.categories_panel;
      LinearLayout categoriesPanel = ViewBindings.findChildViewById(rootView, id);
      if (categoriesPanel == null) {
        break missingId;
      }

      id = R.id.epg_panel;
      LinearLayout epgPanel = ViewBindings.findChildViewById(rootView, id);
      if (epgPanel == null) {
        break missingId;
      }

      id = R.id.epg_view;
      EpgView epgView = ViewBindings.findChildViewById(rootView, id);
      if (epgView == null) {
        break missingId;
      }

      id = R.id.header_bar;
      LinearLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.icons_container;
      LinearLayout iconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_channel_preview;
      ImageView ivChannelPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelPreview == null) {
        break missingId;
      }

      id = R.id.iv_header_channel_logo;
      ImageView ivHeaderChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderChannelLogo == null) {
        break missingId;
      }

      id = R.id.iv_header_logo;
      ImageView ivHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderLogo == null) {
        break missingId;
      }

      id = R.id.loading_modal;
      CardView loadingModal = ViewBindings.findChildViewById(rootView, id);
      if (loadingModal == null) {
        break missingId;
      }

      id = R.id.modal_progress;
      ProgressBar modalProgress = ViewBindings.findChildViewById(rootView, id);
      if (modalProgress == null) {
        break missingId;
      }

      id = R.id.now_playing_bar;
      LinearLayout nowPlayingBar = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingBar == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_surface;
      SurfaceView previewSurface = ViewBindings.findChildViewById(rootView, id);
      if (previewSurface == null) {
        break missingId;
      }

      id = R.id.program_info_header;
      LinearLayout programInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (programInfoHeader == null) {
        break missingId;
      }

      id = R.id.progress_categories;
      ProgressBar progressCategories = ViewBindings.findChildViewById(rootView, id);
      if (progressCategories == null) {
        break missingId;
      }

      id = R.id.progress_epg;
      ProgressBar progressEpg = ViewBindings.findChildViewById(rootView, id);
      if (progressEpg == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so no null check follows. It sits here only
      // because the steps follow field order. If the root is not a FrameLayout, this throws
      // ClassCastException before the remaining ids are checked.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tabs_container;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_epg_status;
      TextView tvEpgStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvEpgStatus == null) {
        break missingId;
      }

      id = R.id.tv_fullscreen_hint;
      TextView tvFullscreenHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFullscreenHint == null) {
        break missingId;
      }

      id = R.id.tv_header_program_desc;
      TextView tvHeaderProgramDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderProgramDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_program_title;
      TextView tvHeaderProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderProgramTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_time_info;
      TextView tvHeaderTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_preview_channel;
      TextView tvPreviewChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewChannel == null) {
        break missingId;
      }

      id = R.id.tv_preview_program;
      TextView tvPreviewProgram = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewProgram == null) {
        break missingId;
      }

      id = R.id.tv_program_title;
      TextView tvProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramTitle == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null here. The root is cast
      // again for the rootView slot, which gives the same object as rootContainer.
      return new ActivityEpgBinding((FrameLayout) rootView, btnLive, btnRefresh, btnScores,
          btnSearch, btnSeries, btnSettings, btnSort, btnVod, btnWatch, categoriesPanel, epgPanel,
          epgView, headerBar, iconsContainer, ivBackground, ivChannelPreview, ivHeaderChannelLogo,
          ivHeaderLogo, loadingModal, modalProgress, nowPlayingBar, previewContainer, previewSurface,
          programInfoHeader, progressCategories, progressEpg, rootContainer, rvCategories,
          rvContent, tabsContainer, tvChannelName, tvEmpty, tvEpgStatus, tvFullscreenHint,
          tvHeaderProgramDesc, tvHeaderProgramTitle, tvHeaderTimeInfo, tvPreviewChannel,
          tvPreviewProgram, tvProgramTitle);
    }
    // id still holds the first id whose view was missing, and its resource name, e.g.
    // com.welmetro.media:id/btn_live, points the error at the layout entry. The labelled block
    // and this local can share the name missingId because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it. It propagates out
    // of inflate as well, and no partly built binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

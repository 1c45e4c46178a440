package com.welmetro.media;

public final class R {

    private R() {
    }

    public static final class color {
        public static int accent_color = 2131099673;
        public static int background_dark = 2131099678;
        public static int brand_color = 2131099684;
        public static int brand_color_dark = 2131099685;
        public static int btn_text_color = 2131099692;
        public static int button_text_dark = 2131099695;
        public static int card_background = 2131099698;
        public static int disney_accent = 2131099745;
        public static int disney_background = 2131099746;
        public static int disney_brand = 2131099747;
        public static int disney_brand_dark = 2131099748;
        public static int disney_card = 2131099749;
        public static int disney_text = 2131099750;
        public static int disney_text_secondary = 2131099751;
        public static int gray = 2131099752;
        public static int netflix_accent = 2131100470;
        public static int netflix_background = 2131100471;
        public static int netflix_brand = 2131100472;
        public static int netflix_brand_dark = 2131100473;
        public static int netflix_card = 2131100474;
        public static int netflix_text = 2131100475;
        public static int netflix_text_secondary = 2131100476;
        public static int prime_accent = 2131100488;
        public static int prime_background = 2131100489;
        public static int prime_brand = 2131100490;
        public static int prime_brand_dark = 2131100491;
        public static int prime_card = 2131100492;
        public static int prime_text = 2131100493;
        public static int prime_text_secondary = 2131100494;
        public static int sky_accent = 2131100501;
        public static int sky_background = 2131100502;
        public static int sky_brand = 2131100503;
        public static int sky_brand_dark = 2131100504;
        public static int sky_card = 2131100505;
        public static int sky_highlight = 2131100506;
        public static int sky_text = 2131100507;
        public static int sky_text_secondary = 2131100508;
        public static int text_primary = 2131100515;
        public static int text_secondary = 2131100516;
        public static int virgin_accent = 2131100521;
        public static int virgin_background = 2131100522;
        public static int virgin_brand = 2131100523;
        public static int virgin_brand_dark = 2131100524;
        public static int virgin_card = 2131100525;
        public static int virgin_text = 2131100526;
        public static int virgin_text_secondary = 2131100527;
        public static int virgin_time_marker = 2131100528;
        public static int white = 2131100529;

        private color() {
        }
    }

    public static final class drawable {
        public static int btn_filter_active = 2131230845;
        public static int btn_filter_inactive = 2131230846;
        public static int btn_player_control = 2131230847;
        public static int btn_player_control_accent = 2131230848;
        public static int btn_sort_floating = 2131230853;
        public static int card_focus_border = 2131230854;
        public static int category_item_bg = 2131230855;
        public static int edit_text_bg = 2131230861;
        public static int glass_card_bg = 2131230941;
        public static int glass_dialog_bg = 2131230942;
        public static int glass_tab_bg = 2131230943;
        public static int ic_back = 2131230945;
        public static int ic_chevron_right = 2131230952;
        public static int ic_close = 2131230955;
        public static int ic_forward = 2131230956;
        public static int ic_pause = 2131230965;
        public static int ic_play = 2131230966;
        public static int ic_refresh = 2131230967;
        public static int ic_rewind = 2131230968;
        public static int ic_search = 2131230969;
        public static int ic_settings = 2131230971;
        public static int ic_sort = 2131230972;
        public static int ic_stop = 2131230973;
        public static int item_selectable_bg = 2131230974;
        public static int netflix_background = 2131231084;
        public static int netflix_item_selector = 2131231085;
        public static int poster_gradient = 2131231099;
        public static int profile_avatar_mask = 2131231100;
        public static int seekbar_focus_thumb = 2131231101;
        public static int settings_button_bg = 2131231102;
        public static int sky_background = 2131231103;
        public static int sky_bg_bitmap = 2131231104;
        public static int sky_bg_image = 2131231105;
        public static int sky_card_bg = 2131231106;
        public static int sky_item_selector = 2131231107;
        public static int splash_gradient = 2131231108;
        public static int welmetro_epg_header = 2131231109;
        public static int welmetro_logo = 2131231110;
        public static int virgin_background = 2131231114;
        public static int virgin_item_selector = 2131231115;
        public static int vod_card_focus_border = 2131231116;

        private drawable() {
        }
    }

    public static final class font {
        public static int barlow_medium = 2131296256;
        public static int barlow_regular = 2131296257;
        public static int barlow_semibold = 2131296258;
        public static int din_bold = 2131296259;
        public static int din_condensed = 2131296260;
        public static int din_font_family = 2131296261;
        public static int din_regular = 2131296262;
        public static int fa_solid = 2131296263;

        private font() {
        }
    }

    public static final class id {
        public static int browse_fragment = 2131427449;
        public static int btnBack = 2131427457;
        public static int btnClear = 2131427458;
        public static int btnLogin = 2131427459;
        public static int btnModeServerUrl = 2131427460;
        public static int btnModeServiceId = 2131427461;
        public static int btn_16_9 = 2131427462;
        public static int btn_4_3 = 2131427463;
        public static int btn_back = 2131427464;
        public static int btn_check_updates = 2131427465;
        public static int btn_fill = 2131427466;
        public static int btn_fit = 2131427467;
        public static int btn_forward = 2131427468;
        public static int btn_goto = 2131427469;
        public static int btn_live = 2131427470;
        public static int btn_logout = 2131427471;
        public static int btn_original = 2131427472;
        public static int btn_play_pause = 2131427473;
        public static int btn_refresh = 2131427474;
        public static int btn_reload_guide = 2131427475;
        public static int btn_rewind = 2131427476;
        public static int btn_scores = 2131427477;
        public static int btn_search = 2131427478;
        public static int btn_series = 2131427479;
        public static int btn_settings = 2131427480;
        public static int btn_sort = 2131427481;
        public static int btn_stop = 2131427482;
        public static int btn_subtitles = 2131427483;
        public static int btn_vod = 2131427484;
        public static int btn_watch = 2131427485;
        public static int cardLogin = 2131427493;
        public static int card_container = 2131427494;
        public static int categories_panel = 2131427496;
        public static int channels_panel = 2131427505;
        public static int controls_panel = 2131427538;
        public static int emptyState = 2131427600;
        public static int epg_panel = 2131427606;
        public static int epg_view = 2131427607;
        public static int etPassword = 2131427609;
        public static int etSearch = 2131427610;
        public static int etServerUrl = 2131427611;
        public static int etServiceId = 2131427612;
        public static int etUsername = 2131427613;
        public static int filterAll = 2131427674;
        public static int filterContainer = 2131427675;
        public static int filterEpg = 2131427676;
        public static int filterHint = 2131427677;
        public static int filterLive = 2131427678;
        public static int filterSeries = 2131427679;
        public static int filterVod = 2131427680;
        public static int focus_border = 2131427692;
        public static int header_bar = 2131427733;
        public static int icons_container = 2131427745;
        public static int indicator = 2131427753;
        public static int ivLogo = 2131427766;
        public static int ivThumbnail = 2131427767;
        public static int iv_background = 2131427768;
        public static int iv_channel_preview = 2131427769;
        public static int iv_cover = 2131427770;
        public static int iv_header_channel_logo = 2131427771;
        public static int iv_header_logo = 2131427772;
        public static int iv_icon = 2131427773;
        public static int iv_logo = 2131427774;
        public static int iv_profile_avatar = 2131427775;
        public static int iv_star = 2131427776;
        public static int iv_thumb = 2131427777;
        public static int loading_modal = 2131427823;
        public static int modal_progress = 2131427872;
        public static int now_playing_bar = 2131427925;
        public static int preview_container = 2131427974;
        public static int preview_surface = 2131427975;
        public static int profilesSection = 2131427976;
        public static int program_info_header = 2131427977;
        public static int progressBar = 2131427978;
        public static int progress_bar = 2131427979;
        public static int progress_categories = 2131427980;
        public static int progress_channels = 2131427981;
        public static int progress_epg = 2131427983;
        public static int rb_mobile_mode = 2131427987;
        public static int rb_sound_annoying = 2131427988;
        public static int rb_sound_arsenal = 2131427989;
        public static int rb_sound_classic = 2131427990;
        public static int rb_sound_none = 2131427991;
        public static int rb_sound_silly = 2131427992;
        public static int rb_sound_subtle = 2131427993;
        public static int rb_theme_default = 2131427994;
        public static int rb_theme_netflix = 2131427995;
        public static int rb_theme_prime = 2131427996;
        public static int rb_theme_sky = 2131427997;
        public static int rb_theme_virgin = 2131427998;
        public static int rb_tv_mode = 2131427999;
        public static int rg_sound = 2131428006;
        public static int rg_theme = 2131428007;
        public static int rg_ui_mode = 2131428008;
        public static int root_container = 2131428013;
        public static int rvProfiles = 2131428020;
        public static int rvResults = 2131428021;
        public static int rv_categories = 2131428022;
        public static int rv_channels = 2131428023;
        public static int rv_content = 2131428024;
        public static int rv_episodes = 2131428025;
        public static int seek_container = 2131428049;
        public static int seekbar_progress = 2131428050;
        public static int seekbar_volume = 2131428051;
        public static int serverUrlContainer = 2131428057;
        public static int serviceIdContainer = 2131428058;
        public static int spinner_category = 2131428077;
        public static int spinner_season = 2131428078;
        public static int surface_view = 2131428105;
        public static int tabs_container = 2131428107;
        public static int tvEmptyMessage = 2131428163;
        public static int tvExtraInfo = 2131428164;
        public static int tvResultsCount = 2131428165;
        public static int tvSubtitle = 2131428166;
        public static int tvTitle = 2131428167;
        public static int tvTypeBadge = 2131428168;
        public static int tv_app_name = 2131428169;
        public static int tv_app_version = 2131428170;
        public static int tv_aspect_indicator = 2131428171;
        public static int tv_away_team = 2131428172;
        public static int tv_category_name = 2131428173;
        public static int tv_category_title = 2131428174;
        public static int tv_channel_count = 2131428175;
        public static int tv_channel_info = 2131428176;
        public static int tv_channel_name = 2131428177;
        public static int tv_competition = 2131428178;
        public static int tv_current_time = 2131428179;
        public static int tv_duration = 2131428180;
        public static int tv_empty = 2131428181;
        public static int tv_epg_status = 2131428182;
        public static int tv_episode_num = 2131428183;
        public static int tv_episode_title = 2131428184;
        public static int tv_error = 2131428185;
        public static int tv_fullscreen_hint = 2131428186;
        public static int tv_guide_last_refresh = 2131428187;
        public static int tv_header_program_desc = 2131428188;
        public static int tv_header_program_title = 2131428189;
        public static int tv_header_time_info = 2131428190;
        public static int tv_help = 2131428191;
        public static int tv_home_team = 2131428192;
        public static int tv_plot = 2131428193;
        public static int tv_preview_channel = 2131428194;
        public static int tv_preview_program = 2131428195;
        public static int tv_profile_initial = 2131428196;
        public static int tv_profile_name = 2131428197;
        public static int tv_profile_server = 2131428198;
        public static int tv_program_title = 2131428199;
        public static int tv_score = 2131428200;
        public static int tv_status = 2131428201;
        public static int tv_stream_info = 2131428202;
        public static int tv_time = 2131428203;
        public static int tv_title = 2131428204;
        public static int tv_username = 2131428205;
        public static int tv_volume = 2131428206;
        public static int video_container = 2131428213;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_browse = 2131623964;
        public static int activity_browse_mobile = 2131623965;
        public static int activity_browse_tv = 2131623966;
        public static int activity_epg = 2131623967;
        public static int activity_login = 2131623968;
        public static int activity_player = 2131623969;
        public static int activity_search = 2131623970;
        public static int activity_series_detail = 2131623971;
        public static int activity_settings = 2131623972;
        public static int activity_splash = 2131623973;
        public static int item_category = 2131624002;
        public static int item_channel = 2131624003;
        public static int item_channel_mobile = 2131624004;
        public static int item_episode = 2131624005;
        public static int item_fixture = 2131624006;
        public static int item_profile_card = 2131624007;
        public static int item_search_result = 2131624008;
        public static int item_vod_card = 2131624009;
        public static int item_vod_tv = 2131624010;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int banner = 2131755008;
        public static int ic_launcher = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int arsenal_chant = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131951644;

        private string() {
        }
    }

    public static final class style {
        public static int GlassDialogTheme = 2132017477;
        public static int Theme_PristinePlayer = 2132017853;
        public static int Theme_PristinePlayer_Player = 2132017854;
        public static int Theme_PristinePlayer_Splash = 2132017855;

        private style() {
        }
    }

    public static final class xml {
        public static int file_provider_paths = 2132213760;
        public static int network_security_config = 2132213761;

        private xml() {
        }
    }
}

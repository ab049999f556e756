/*
 * Maps names to fixed int identifiers, all held in the nested Id class and read as
 * ResourceIds.Id.name. Every value is a static final int compile-time constant, so the Java
 * compiler copies it into each class that reads it, and changing one here means those classes must
 * be rebuilt too. The 322 values run consecutively from 2131230720 to 2131231041 in the same order
 * as the names. The names are sorted by character code, so uppercase names come first, and no two
 * constants share a value.
 */
package com.dalvetix.remberpassword;

/**
 * Holds no state of its own; every value lives in the nested Id class.
 */
public final class ResourceIds {

    /**
     * Static nested, so its constants are read without any instance of the outer class, for
     * example ResourceIds.Id.toolbar.
     */
    public static final class Id {

        /**
         * First and smallest value. Each following constant adds one, so the constant at
         * zero-based position n holds 2131230720 + n.
         */
        public static final int ALT = 2131230720;

        public static final int CTRL = 2131230721;

        public static final int FUNCTION = 2131230722;

        public static final int META = 2131230723;

        public static final int SHIFT = 2131230724;

        /**
         * Last of the six uppercase names, at position 5: 2131230720 + 5 = 2131230725. They
         * precede every lowercase name because uppercase letters have lower character codes.
         */
        public static final int SYM = 2131230725;

        /**
         * First lowercase name, at position 6, so 2131230720 + 6 = 2131230726.
         */
        public static final int action0 = 2131230726;

        public static final int action_bar = 2131230727;

        /**
         * A name that extends another, such as action_bar_activity_content after action_bar, sorts
         * directly after its shorter prefix.
         */
        public static final int action_bar_activity_content = 2131230728;

        public static final int action_bar_container = 2131230729;

        public static final int action_bar_root = 2131230730;

        public static final int action_bar_spinner = 2131230731;

        public static final int action_bar_subtitle = 2131230732;

        public static final int action_bar_title = 2131230733;

        public static final int action_container = 2131230734;

        public static final int action_context_bar = 2131230735;

        public static final int action_divider = 2131230736;

        public static final int action_favorite = 2131230737;

        public static final int action_image = 2131230738;

        public static final int action_menu_divider = 2131230739;

        public static final int action_menu_presenter = 2131230740;

        public static final int action_mode_bar = 2131230741;

        public static final int action_mode_bar_stub = 2131230742;

        public static final int action_mode_close_button = 2131230743;

        public static final int action_remove = 2131230744;

        public static final int action_search = 2131230745;

        public static final int action_share = 2131230746;

        public static final int action_single = 2131230747;

        public static final int action_text = 2131230748;

        public static final int action_up_to_notice_bar = 2131230749;

        /**
         * actions follows all the action_ names because the underscore has a lower character code
         * than the letter s, so action_up_to_notice_bar comes first.
         */
        public static final int actions = 2131230750;

        public static final int activity_chooser_view_content = 2131230751;

        public static final int add = 2131230752;

        public static final int alertTitle = 2131230753;

        public static final int all = 2131230754;

        public static final int always = 2131230755;

        public static final int appbar = 2131230756;

        public static final int async = 2131230757;

        public static final int auto = 2131230758;

        public static final int bb_bottom_bar_appearance_id = 2131230759;

        public static final int bb_bottom_bar_background_overlay = 2131230760;

        public static final int bb_bottom_bar_color_id = 2131230761;

        public static final int bb_bottom_bar_icon = 2131230762;

        public static final int bb_bottom_bar_item_container = 2131230763;

        public static final int bb_bottom_bar_outer_container = 2131230764;

        public static final int bb_bottom_bar_shadow = 2131230765;

        public static final int bb_bottom_bar_title = 2131230766;

        public static final int beginning = 2131230767;

        public static final int blocking = 2131230768;

        public static final int bottom = 2131230769;

        public static final int bottomBar = 2131230770;

        /**
         * As constant expressions, these can label the cases of a switch over an int. A repeated
         * value among those labels would fail to compile, and none repeats here because the values
         * are consecutive.
         */
        public static final int btn_confirm = 2131230771;

        public static final int btn_recovery = 2131230772;

        public static final int buttonPanel = 2131230773;

        public static final int cancel_action = 2131230774;

        public static final int cb_immersion = 2131230775;

        public static final int cb_lower_case = 2131230776;

        public static final int cb_number = 2131230777;

        public static final int cb_symbol = 2131230778;

        public static final int cb_upper_case = 2131230779;

        public static final int center = 2131230780;

        public static final int center_horizontal = 2131230781;

        public static final int center_vertical = 2131230782;

        public static final int checkbox = 2131230783;

        public static final int chronometer = 2131230784;

        public static final int clip_horizontal = 2131230785;

        public static final int clip_vertical = 2131230786;

        public static final int collapseActionView = 2131230787;

        public static final int collapsing_toolbar = 2131230788;

        public static final int cont = 2131230789;

        public static final int container = 2131230790;

        public static final int contentContainer = 2131230791;

        public static final int contentPanel = 2131230792;

        public static final int coordinator = 2131230793;

        public static final int custom = 2131230794;

        public static final int customPanel = 2131230795;

        public static final int decor_content_parent = 2131230796;

        public static final int default_activity_button = 2131230797;

        public static final int design_bottom_sheet = 2131230798;

        public static final int design_menu_item_action_area = 2131230799;

        public static final int design_menu_item_action_area_stub = 2131230800;

        public static final int design_menu_item_text = 2131230801;

        public static final int design_navigation_view = 2131230802;

        public static final int disableHome = 2131230803;

        public static final int down = 2131230804;

        public static final int edit_query = 2131230805;

        public static final int edt_create_pwd = 2131230806;

        public static final int edt_key = 2131230807;

        public static final int edt_xy = 2131230808;

        public static final int end = 2131230809;

        public static final int end_padder = 2131230810;

        public static final int enterAlways = 2131230811;

        public static final int enterAlwaysCollapsed = 2131230812;

        public static final int et_pwd1 = 2131230813;

        public static final int et_pwd2 = 2131230814;

        public static final int exitUntilCollapsed = 2131230815;

        public static final int expand_activities_button = 2131230816;

        public static final int expanded_menu = 2131230817;

        public static final int fab_edit = 2131230818;

        public static final int fab_label = 2131230819;

        /**
         * At position 100, fill holds 2131230720 + 100 = 2131230820. The formula holds only while
         * the values stay consecutive with no entry skipped or inserted above.
         */
        public static final int fill = 2131230820;

        public static final int fill_horizontal = 2131230821;

        public static final int fill_vertical = 2131230822;

        public static final int fixed = 2131230823;

        public static final int fl_about = 2131230824;

        public static final int fl_backup = 2131230825;

        public static final int fl_clear_data = 2131230826;

        public static final int fl_close_pwd = 2131230827;

        public static final int fl_destroy = 2131230828;

        public static final int fl_modify_pwd = 2131230829;

        public static final int fl_open_finger = 2131230830;

        public static final int fl_recovery = 2131230831;

        public static final int fl_tag_container = 2131230832;

        public static final int fl_theme = 2131230833;

        public static final int float_menu = 2131230834;

        public static final int forever = 2131230835;

        public static final int ghost_view = 2131230836;

        public static final int highlight = 2131230837;

        public static final int home = 2131230838;

        /**
         * homeAsUp follows home because home is its prefix, and the uppercase A in it still sorts
         * after the end of the shorter name.
         */
        public static final int homeAsUp = 2131230839;

        public static final int icon = 2131230840;

        public static final int icon_group = 2131230841;

        public static final int iconsOnly = 2131230842;

        public static final int ifRoom = 2131230843;

        public static final int image = 2131230844;

        public static final int img_header = 2131230845;

        public static final int img_icon = 2131230846;

        /**
         * img_icon2 and img_icon3 follow img_icon as prefix extensions, giving three adjacent
         * values: 2131230846, 2131230847 and 2131230848.
         */
        public static final int img_icon2 = 2131230847;

        public static final int img_icon3 = 2131230848;

        public static final int info = 2131230849;

        public static final int italic = 2131230850;

        public static final int item_touch_helper_previous_elevation = 2131230851;

        /**
         * Digits sort before letters, so iv_1 to iv_4 come ahead of iv_back. iv_1 sits at position
         * 132: 2131230720 + 132 = 2131230852.
         */
        public static final int iv_1 = 2131230852;

        public static final int iv_2 = 2131230853;

        public static final int iv_3 = 2131230854;

        public static final int iv_4 = 2131230855;

        public static final int iv_back = 2131230856;

        public static final int iv_band = 2131230857;

        public static final int iv_clear = 2131230858;

        public static final int iv_color = 2131230859;

        public static final int iv_delete = 2131230860;

        public static final int iv_eye = 2131230861;

        public static final int iv_fingerprint = 2131230862;

        public static final int iv_help = 2131230863;

        public static final int iv_icon = 2131230864;

        public static final int iv_ok = 2131230865;

        public static final int iv_random = 2131230866;

        public static final int iv_tag = 2131230867;

        public static final int largeLabel = 2131230868;

        public static final int left = 2131230869;

        public static final int line1 = 2131230870;

        public static final int line3 = 2131230871;

        public static final int listMode = 2131230872;

        public static final int list_item = 2131230873;

        public static final int ll_account_ui = 2131230874;

        public static final int ll_dot_group = 2131230875;

        public static final int ll_empty = 2131230876;

        public static final int marquee = 2131230877;

        public static final int masked = 2131230878;

        public static final int media_actions = 2131230879;

        /**
         * medt_field, at position 160, is 2131230720 + 160 = 2131230880, the first of five
         * adjacent medt_ values.
         */
        public static final int medt_field = 2131230880;

        public static final int medt_item_account = 2131230881;

        public static final int medt_item_note = 2131230882;

        public static final int medt_item_pwd = 2131230883;

        public static final int medt_item_title = 2131230884;

        public static final int menu_account = 2131230885;

        public static final int menu_note = 2131230886;

        public static final int message = 2131230887;

        public static final int middle = 2131230888;

        public static final int mini = 2131230889;

        public static final int multiply = 2131230890;

        public static final int navigation_header_container = 2131230891;

        public static final int never = 2131230892;

        public static final int none = 2131230893;

        public static final int normal = 2131230894;

        public static final int notification_background = 2131230895;

        public static final int notification_main_column = 2131230896;

        public static final int notification_main_column_container = 2131230897;

        public static final int parallax = 2131230898;

        public static final int parentPanel = 2131230899;

        public static final int parent_matrix = 2131230900;

        public static final int pin = 2131230901;

        public static final int progress_circular = 2131230902;

        public static final int progress_horizontal = 2131230903;

        public static final int radio = 2131230904;

        /**
         * rb_12 precedes rb_6 and rb_8 because names compare character by character, '1' before
         * '6', and not as numbers.
         */
        public static final int rb_12 = 2131230905;

        public static final int rb_6 = 2131230906;

        public static final int rb_8 = 2131230907;

        public static final int recycler_view = 2131230908;

        public static final int recycler_view_h = 2131230909;

        public static final int rg = 2131230910;

        public static final int right = 2131230911;

        public static final int right_icon = 2131230912;

        public static final int right_side = 2131230913;

        public static final int rl_account = 2131230914;

        public static final int rl_pwd = 2131230915;

        public static final int rl_tip = 2131230916;

        public static final int rv_item = 2131230917;

        public static final int rv_type = 2131230918;

        public static final int save_image_matrix = 2131230919;

        public static final int save_non_transition_alpha = 2131230920;

        public static final int save_scale_type = 2131230921;

        public static final int sc_close_pwd = 2131230922;

        public static final int sc_destroy = 2131230923;

        public static final int sc_fingerprint = 2131230924;

        public static final int screen = 2131230925;

        public static final int scroll = 2131230926;

        public static final int scrollIndicatorDown = 2131230927;

        public static final int scrollIndicatorUp = 2131230928;

        public static final int scrollView = 2131230929;

        /**
         * The scroll group shows the character-code order: scroll, then scrollIndicatorDown and
         * scrollIndicatorUp ('D' before 'U'), then scrollView, then scrollable, since lowercase
         * 'a' follows uppercase 'V'.
         */
        public static final int scrollable = 2131230930;

        public static final int search_badge = 2131230931;

        public static final int search_bar = 2131230932;

        public static final int search_button = 2131230933;

        public static final int search_close_btn = 2131230934;

        public static final int search_edit_frame = 2131230935;

        public static final int search_go_btn = 2131230936;

        public static final int search_mag_icon = 2131230937;

        public static final int search_plate = 2131230938;

        public static final int search_src_text = 2131230939;

        public static final int search_voice_btn = 2131230940;

        public static final int select_dialog_listview = 2131230941;

        public static final int shifting = 2131230942;

        public static final int shortcut = 2131230943;

        public static final int showCustom = 2131230944;

        public static final int showHome = 2131230945;

        public static final int showTitle = 2131230946;

        public static final int shy = 2131230947;

        public static final int smallLabel = 2131230948;

        public static final int snackbar_action = 2131230949;

        public static final int snackbar_text = 2131230950;

        public static final int snap = 2131230951;

        public static final int spacer = 2131230952;

        public static final int split_action_bar = 2131230953;

        public static final int src_atop = 2131230954;

        public static final int src_in = 2131230955;

        public static final int src_over = 2131230956;

        public static final int start = 2131230957;

        public static final int status_bar_latest_event_content = 2131230958;

        public static final int submenuarrow = 2131230959;

        public static final int submit_area = 2131230960;

        /**
         * tabMode sorts before tab_favorites because uppercase M has a lower character code than
         * the underscore.
         */
        public static final int tabMode = 2131230961;

        public static final int tab_favorites = 2131230962;

        public static final int tab_main = 2131230963;

        public static final int tab_settings = 2131230964;

        public static final int text = 2131230965;

        public static final int text2 = 2131230966;

        public static final int textSpacerNoButtons = 2131230967;

        public static final int textSpacerNoTitle = 2131230968;

        /**
         * textView2 comes after textSpacerNoTitle ('S' before 'V') but before
         * text_input_password_toggle, since both uppercase letters sort below the underscore.
         */
        public static final int textView2 = 2131230969;

        public static final int text_input_password_toggle = 2131230970;

        public static final int textinput_counter = 2131230971;

        public static final int textinput_error = 2131230972;

        public static final int time = 2131230973;

        public static final int title = 2131230974;

        public static final int titleDividerNoCustom = 2131230975;

        public static final int title_template = 2131230976;

        public static final int toolbar = 2131230977;

        public static final int top = 2131230978;

        public static final int topPanel = 2131230979;

        public static final int touch_outside = 2131230980;

        public static final int transition_current_scene = 2131230981;

        public static final int transition_layout_save = 2131230982;

        public static final int transition_position = 2131230983;

        public static final int transition_scene_layoutid_cache = 2131230984;

        public static final int transition_transform = 2131230985;

        /**
         * tv_0 to tv_9 occupy ten adjacent values, so tv_n is 2131230986 + n. For example, tv_7 is
         * 2131230986 + 7 = 2131230993.
         */
        public static final int tv_0 = 2131230986;

        public static final int tv_1 = 2131230987;

        public static final int tv_2 = 2131230988;

        public static final int tv_3 = 2131230989;

        public static final int tv_4 = 2131230990;

        public static final int tv_5 = 2131230991;

        public static final int tv_6 = 2131230992;

        public static final int tv_7 = 2131230993;

        public static final int tv_8 = 2131230994;

        public static final int tv_9 = 2131230995;

        public static final int tv_account = 2131230996;

        public static final int tv_add_new_field = 2131230997;

        public static final int tv_author = 2131230998;

        /**
         * tv_cancel, tv_cancel2 and tv_cancel3 are adjacent: 2131230999, 2131231000 and
         * 2131231001, the last two crossing a thousands boundary.
         */
        public static final int tv_cancel = 2131230999;

        public static final int tv_cancel2 = 2131231000;

        public static final int tv_cancel3 = 2131231001;

        public static final int tv_content = 2131231002;

        public static final int tv_create_label = 2131231003;

        public static final int tv_delete = 2131231004;

        public static final int tv_desc = 2131231005;

        public static final int tv_exit = 2131231006;

        public static final int tv_gen = 2131231007;

        public static final int tv_help = 2131231008;

        public static final int tv_item_account = 2131231009;

        public static final int tv_item_pwd = 2131231010;

        public static final int tv_item_type = 2131231011;

        public static final int tv_label = 2131231012;

        public static final int tv_license = 2131231013;

        public static final int tv_main_title = 2131231014;

        public static final int tv_modify = 2131231015;

        public static final int tv_name = 2131231016;

        public static final int tv_next = 2131231017;

        public static final int tv_ok = 2131231018;

        public static final int tv_ok3 = 2131231019;

        public static final int tv_pwd = 2131231020;

        public static final int tv_rate = 2131231021;

        public static final int tv_report = 2131231022;

        public static final int tv_select_type = 2131231023;

        public static final int tv_subtitle = 2131231024;

        public static final int tv_tag_item_contain = 2131231025;

        public static final int tv_tip = 2131231026;

        public static final int tv_title = 2131231027;

        public static final int tv_type = 2131231028;

        public static final int tv_using = 2131231029;

        /**
         * tv_version_name, at position 310, is 2131230720 + 310 = 2131231030.
         */
        public static final int tv_version_name = 2131231030;

        public static final int tv_xykey = 2131231031;

        public static final int txt_section_title = 2131231032;

        public static final int underNavbar = 2131231033;

        public static final int uniform = 2131231034;

        public static final int up = 2131231035;

        public static final int useLogo = 2131231036;

        public static final int v_color = 2131231037;

        public static final int view_offset_helper = 2131231038;

        public static final int visible = 2131231039;

        /**
         * Every value here is below Integer.MAX_VALUE, 2147483647, so each fits in a positive int
         * with no overflow.
         */
        public static final int withText = 2131231040;

        /**
         * Last and largest value, at position 321: 2131230720 + 321 = 2131231041. The whole range
         * covers 322 values with no gaps.
         */
        public static final int wrap_content = 2131231041;
    }
}

package com.sec.android.widgetapp.ap.hero.accuweather;

public final class R {

    public static final class anim {
        public static final int fade_in_alpha = 0x7f040000;
        public static final int fade_out_alpha = 0x7f040001;
    }

    public static final class array {

        public static final int drawble_2nd_depth_bg = 0x7f070003;

        public static final int drawble_2nd_depth_firstframe = 0x7f070005;

        public static final int drawble_bg_for_citylist = 0x7f070006;

        public static final int drawble_bg_for_widget = 0x7f070007;

        public static final int drawble_easy_bg = 0x7f070004;

        public static final int resolutionInfo = 0x7f070001;

        public static final int supportCellSizeArray = 0x7f070000;

        public static final int weather_vieffect = 0x7f070002;
    }

    public static final class attr {

        public static final int textStroke = 0x7f010004;

        public static final int textStrokeColor = 0x7f010006;

        public static final int textStrokeWidth = 0x7f010005;

        public static final int twSoftkeyItemImage = 0x7f010003;

        public static final int twSoftkeyItemStyle = 0x7f010000;

        public static final int twSoftkeyItemText = 0x7f010002;

        public static final int twSoftkeyItemType = 0x7f010001;
    }

    public static final class bool {

        public static final int Motion_shake_possible = 0x7f090008;

        public static final int cts_check_wifi_state = 0x7f09000b;

        public static final int cts_enable_japan_protocol = 0x7f090004;

        public static final int cts_except_accounting_dialog = 0x7f090005;

        public static final int cts_search_new_location_while_refreshing = 0x7f090006;

        public static final int cts_use_fahrenheit = 0x7f090000;

        public static final int cts_use_six_hours_auto_refresh = 0x7f090002;

        public static final int cts_use_three_hours_auto_refresh = 0x7f090001;

        public static final int cts_use_twenty_four_hours_auto_refresh = 0x7f090003;

        public static final int dst_icon_shown = 0x7f090009;

        public static final int first_gps = 0x7f090011;

        public static final int fixed_current_location_city_top = 0x7f090010;

        public static final int include_weekly_info_in_viewpager = 0x7f09000e;

        public static final int remove_button_tts_for_spen = 0x7f090016;

        public static final int samsung_font_family = 0x7f090015;

        public static final int search_result_israel_visiable = 0x7f09000a;

        public static final int support_trans_widget = 0x7f090012;

        public static final int text_highlight = 0x7f09000f;

        public static final int trans_widget_set_default_location = 0x7f090013;

        public static final int verizon = 0x7f090007;

        public static final int video_play_on_land = 0x7f090014;

        public static final int widget_add_defaut_cities = 0x7f09000d;

        public static final int widget_dev_setting = 0x7f09000c;
    }

    public static final class color {

        public static final int actionbar_spinner_dropdown_text_selector = 0x7f0a0069;

        public static final int actionbar_spinner_text_selector = 0x7f0a006a;

        public static final int block_shadow90_text = 0x7f0a0046;

        public static final int col_0_000000 = 0x7f0a0015;

        public static final int col_000000 = 0x7f0a001a;

        public static final int col_00000000 = 0x7f0a0049;

        public static final int col_00617B = 0x7f0a0052;

        public static final int col_007990 = 0x7f0a001b;

        public static final int col_00A0CE = 0x7f0a0062;

        public static final int col_00A5C4 = 0x7f0a0061;

        public static final int col_00B0C6 = 0x7f0a0064;

        public static final int col_042733 = 0x7f0a0048;

        public static final int col_0084A5 = 0x7f0a004e;

        public static final int col_0096FF = 0x7f0a0055;

        public static final int col_100_424142 = 0x7f0a004a;

        public static final int col_100_78B6DC = 0x7f0a0016;

        public static final int col_100_FFFFFF = 0x7f0a0004;

        public static final int col_1B80CE = 0x7f0a001c;

        public static final int col_1E1E1E = 0x7f0a0033;

        public static final int col_222222 = 0x7f0a001d;

        public static final int col_282828 = 0x7f0a0034;

        public static final int col_30_38668C = 0x7f0a0050;

        public static final int col_30_FFFFFF = 0x7f0a000b;

        public static final int col_333538 = 0x7f0a0036;

        public static final int col_343D43 = 0x7f0a003c;

        public static final int col_364F67 = 0x7f0a003d;

        public static final int col_38668C = 0x7f0a004f;

        public static final int col_404040 = 0x7f0a0047;

        public static final int col_40_000000 = 0x7f0a0014;

        public static final int col_40_343D43 = 0x7f0a0018;

        public static final int col_40_364F67 = 0x7f0a0058;

        public static final int col_40_B7B7B7 = 0x7f0a0017;

        public static final int col_40_F5F5F5 = 0x7f0a004d;

        public static final int col_40_FAFAFA = 0x7f0a0057;

        public static final int col_45_000000 = 0x7f0a0013;

        public static final int col_4faeff = 0x7f0a004c;

        public static final int col_50_000000 = 0x7f0a0011;

        public static final int col_50_6b6f72 = 0x7f0a005d;

        public static final int col_50_F5F5F5 = 0x7f0a0008;

        public static final int col_50_FFFFFF = 0x7f0a000a;

        public static final int col_50_c5c5c5 = 0x7f0a005b;

        public static final int col_55_000000 = 0x7f0a0012;

        public static final int col_55_FFFFFF = 0x7f0a0009;

        public static final int col_575757 = 0x7f0a0053;

        public static final int col_585F64 = 0x7f0a0031;

        public static final int col_596165 = 0x7f0a0025;

        public static final int col_5ddb63 = 0x7f0a005f;

        public static final int col_5e5e5e = 0x7f0a004b;

        public static final int col_60_000000 = 0x7f0a0010;

        public static final int col_65_000000 = 0x7f0a005a;

        public static final int col_65_7E7E7E = 0x7f0a0059;

        public static final int col_666666 = 0x7f0a002b;

        public static final int col_677680 = 0x7f0a002c;

        public static final int col_6B6B6B = 0x7f0a0027;

        public static final int col_6B7C86 = 0x7f0a002d;

        public static final int col_6BFF72 = 0x7f0a0041;

        public static final int col_6D_000000 = 0x7f0a0066;

        public static final int col_6F6F6F = 0x7f0a0063;

        public static final int col_6F7880 = 0x7f0a0039;

        public static final int col_6b6f72 = 0x7f0a0060;

        public static final int col_70BBE2 = 0x7f0a0029;

        public static final int col_70_000000 = 0x7f0a000f;

        public static final int col_70_F5F5F5 = 0x7f0a0007;

        public static final int col_70_FFFFFF = 0x7f0a0006;

        public static final int col_717171 = 0x7f0a0054;

        public static final int col_75_000000 = 0x7f0a000e;

        public static final int col_75_FFFFFF = 0x7f0a0005;

        public static final int col_7E7E7E = 0x7f0a0026;

        public static final int col_80_000000 = 0x7f0a000d;

        public static final int col_80_343D43 = 0x7f0a0019;

        public static final int col_80_fafafa = 0x7f0a005c;

        public static final int col_848484 = 0x7f0a0040;

        public static final int col_85_000000 = 0x7f0a000c;

        public static final int col_898989 = 0x7f0a0030;

        public static final int col_8A8A8A = 0x7f0a0038;

        public static final int col_8D8D8D = 0x7f0a0051;

        public static final int col_8E8E8E = 0x7f0a0035;

        public static final int col_9E9E9E = 0x7f0a0037;

        public static final int col_9FA2A5 = 0x7f0a0023;

        public static final int col_A3C1DE = 0x7f0a0028;

        public static final int col_AFB1B3 = 0x7f0a003a;

        public static final int col_BBD5ED = 0x7f0a0022;

        public static final int col_C8C8C8 = 0x7f0a0032;

        public static final int col_CCCCCC = 0x7f0a002a;

        public static final int col_D7D7D7 = 0x7f0a0020;

        public static final int col_E5E8EC = 0x7f0a003f;

        public static final int col_E85F29 = 0x7f0a002f;

        public static final int col_E9E9E9 = 0x7f0a0065;

        public static final int col_EA7445 = 0x7f0a003b;

        public static final int col_EBEBEB = 0x7f0a002e;

        public static final int col_ECECEC = 0x7f0a003e;

        public static final int col_F5F5F5 = 0x7f0a001f;

        public static final int col_FAFAFA = 0x7f0a0056;

        public static final int col_FBFEFF = 0x7f0a0021;

        public static final int col_FEFEFE = 0x7f0a0024;

        public static final int col_FFFFFF = 0x7f0a001e;

        public static final int col_cecece = 0x7f0a005e;

        public static final int col_detail_bg = 0x7f0a0042;

        public static final int col_detail_hd_bg = 0x7f0a0043;

        public static final int col_detail_wqhd_bg = 0x7f0a0045;

        public static final int col_detail_wxga_bg = 0x7f0a0044;

        public static final int col_icon_path_paint = 0x7f0a0067;

        public static final int col_map_cityname = 0x7f0a0068;

        public static final int dropdown_list_text = 0x7f0a006b;

        public static final int input_hint_default = 0x7f0a006c;

        public static final int input_hint_keyboard_disable = 0x7f0a006d;

        public static final int input_hint_keyboard_visible = 0x7f0a006e;

        public static final int list_addbtn_color = 0x7f0a006f;

        public static final int list_summary_color = 0x7f0a0070;

        public static final int list_text = 0x7f0a0071;

        public static final int list_text_city = 0x7f0a0072;

        public static final int list_text_city_order = 0x7f0a0073;

        public static final int list_text_state = 0x7f0a0074;

        public static final int list_text_state_order = 0x7f0a0075;

        public static final int tw_checkbox_color = 0x7f0a0076;

        public static final int tw_color001 = 0x7f0a0000;

        public static final int tw_color002 = 0x7f0a0001;

        public static final int tw_color003 = 0x7f0a0002;

        public static final int tw_color029 = 0x7f0a0003;

        public static final int tw_textappearance_listoneline = 0x7f0a0077;

        public static final int tw_textappearance_listtwolineprimary = 0x7f0a0078;

        public static final int tw_textappearance_listtwolinesecondary = 0x7f0a0079;

        public static final int tw_textappearance_softkey = 0x7f0a007a;
    }

    public static final class dimen {

        public static final int actionbar_title_text_size = 0x7f0b0017;

        public static final int changeorder_grab_padding = 0x7f0b0011;

        public static final int citylist_grid_actionbar_height = 0x7f0b0010;

        public static final int citylist_grid_height = 0x7f0b000f;

        public static final int citylist_grid_width = 0x7f0b000e;

        public static final int detail_center_offset = 0x7f0b000d;

        public static final int dropdownmenu_margine = 0x7f0b0000;

        public static final int easy_widget_height = 0x7f0b0008;

        public static final int easy_widget_width = 0x7f0b0007;

        public static final int icon_height_for_details = 0x7f0b000a;

        public static final int icon_height_for_widget = 0x7f0b000c;

        public static final int icon_width_for_details = 0x7f0b0009;

        public static final int icon_width_for_widget = 0x7f0b000b;

        public static final int search_layout_height = 0x7f0b0015;

        public static final int search_margin_right = 0x7f0b0014;

        public static final int search_text_margin_right = 0x7f0b0016;

        public static final int setting_background_city_height = 0x7f0b0012;

        public static final int setting_seekerbar_height = 0x7f0b0013;

        public static final int surface_widget_height = 0x7f0b0002;

        public static final int surface_widget_width = 0x7f0b0001;

        public static final int trans_widget_4x1_height = 0x7f0b0004;

        public static final int trans_widget_4x1_width = 0x7f0b0003;

        public static final int trans_widget_4x2_height = 0x7f0b0006;

        public static final int trans_widget_4x2_width = 0x7f0b0005;
    }

    public static final class drawable {

        public static final int actionbar_btn_selector = 0x7f020000;

        public static final int actionbar_checkbox_selector = 0x7f020001;

        public static final int actionbar_spinner_selector = 0x7f020002;

        public static final int bg_2nd_forecast = 0x7f020003;

        public static final int bg_2nd_forecast_press = 0x7f020004;

        public static final int btn_main_focus = 0x7f020005;

        public static final int btn_press_ripple_effect = 0x7f020006;

        public static final int btn_search_dialog = 0x7f020007;

        public static final int btn_search_dialog_default = 0x7f020008;

        public static final int changeorder_icon_selector = 0x7f020009;

        public static final int checkbox_selector = 0x7f02000a;

        public static final int citylist_selector = 0x7f02000b;

        public static final int cursor_drawable = 0x7f02000c;

        public static final int detail_selector = 0x7f02000d;

        public static final int dropdown_list_selector = 0x7f02000e;

        public static final int easy_main_ic_accuweather = 0x7f02000f;

        public static final int easy_temp_0 = 0x7f020010;

        public static final int easy_temp_1 = 0x7f020011;

        public static final int easy_temp_2 = 0x7f020012;

        public static final int easy_temp_3 = 0x7f020013;

        public static final int easy_temp_4 = 0x7f020014;

        public static final int easy_temp_5 = 0x7f020015;

        public static final int easy_temp_6 = 0x7f020016;

        public static final int easy_temp_7 = 0x7f020017;

        public static final int easy_temp_8 = 0x7f020018;

        public static final int easy_temp_9 = 0x7f020019;

        public static final int easy_temp_minus = 0x7f02001a;

        public static final int easy_weather_clear_day_bg = 0x7f02001b;

        public static final int easy_weather_clear_night_bg = 0x7f02001c;

        public static final int easy_weather_cloudy_day_bg = 0x7f02001d;

        public static final int easy_weather_cloudy_night_bg = 0x7f02001e;

        public static final int easy_weather_cold_bg = 0x7f02001f;

        public static final int easy_weather_fog_day_bg = 0x7f020020;

        public static final int easy_weather_fog_night_bg = 0x7f020021;

        public static final int easy_weather_hot_bg = 0x7f020022;

        public static final int easy_weather_ic_clear = 0x7f020023;

        public static final int easy_weather_ic_cold = 0x7f020024;

        public static final int easy_weather_ic_flurries = 0x7f020025;

        public static final int easy_weather_ic_fog = 0x7f020026;

        public static final int easy_weather_ic_hot = 0x7f020027;

        public static final int easy_weather_ic_ice = 0x7f020028;

        public static final int easy_weather_ic_mostlyclear = 0x7f020029;

        public static final int easy_weather_ic_mostlycloudy = 0x7f02002a;

        public static final int easy_weather_ic_partlysunny = 0x7f02002b;

        public static final int easy_weather_ic_partlysunnywithflurries = 0x7f02002c;

        public static final int easy_weather_ic_partlysunnywithshowers = 0x7f02002d;

        public static final int easy_weather_ic_partlysunnywiththundershowers = 0x7f02002e;

        public static final int easy_weather_ic_rain = 0x7f02002f;

        public static final int easy_weather_ic_rainandsnowmixed = 0x7f020030;

        public static final int easy_weather_ic_shower = 0x7f020031;

        public static final int easy_weather_ic_snow = 0x7f020032;

        public static final int easy_weather_ic_sunny = 0x7f020033;

        public static final int easy_weather_ic_thunderstorms = 0x7f020034;

        public static final int easy_weather_ic_windy = 0x7f020035;

        public static final int easy_weather_partlysunny_day_bg = 0x7f020036;

        public static final int easy_weather_partlysunny_night_bg = 0x7f020037;

        public static final int easy_weather_preview = 0x7f020038;

        public static final int easy_weather_rain_day_bg = 0x7f020039;

        public static final int easy_weather_rain_night_bg = 0x7f02003a;

        public static final int easy_weather_snow_day_bg = 0x7f02003b;

        public static final int easy_weather_snow_night_bg = 0x7f02003c;

        public static final int easy_weather_temp_c = 0x7f02003d;

        public static final int easy_weather_temp_f = 0x7f02003e;

        public static final int easy_weather_thunderstorms_day_bg = 0x7f02003f;

        public static final int easy_weather_thunderstorms_night_bg = 0x7f020040;

        public static final int focast_weather_ic_clear = 0x7f020041;

        public static final int focast_weather_ic_cold = 0x7f020042;

        public static final int focast_weather_ic_flurries = 0x7f020043;

        public static final int focast_weather_ic_fog = 0x7f020044;

        public static final int focast_weather_ic_hot = 0x7f020045;

        public static final int focast_weather_ic_ice = 0x7f020046;

        public static final int focast_weather_ic_mostlyclear = 0x7f020047;

        public static final int focast_weather_ic_mostlycloudy = 0x7f020048;

        public static final int focast_weather_ic_partlysunny = 0x7f020049;

        public static final int focast_weather_ic_partlysunnywithflurries = 0x7f02004a;

        public static final int focast_weather_ic_partlysunnywithshowers = 0x7f02004b;

        public static final int focast_weather_ic_partlysunnywiththundershowers = 0x7f02004c;

        public static final int focast_weather_ic_rain = 0x7f02004d;

        public static final int focast_weather_ic_rainandsnowmixed = 0x7f02004e;

        public static final int focast_weather_ic_shower = 0x7f02004f;

        public static final int focast_weather_ic_snow = 0x7f020050;

        public static final int focast_weather_ic_sunny = 0x7f020051;

        public static final int focast_weather_ic_thunderstorms = 0x7f020052;

        public static final int focast_weather_ic_windy = 0x7f020053;

        public static final int ic_btn_search = 0x7f020054;

        public static final int map_icon_button = 0x7f020055;

        public static final int map_weather_ic_clear = 0x7f020056;

        public static final int map_weather_ic_cold = 0x7f020057;

        public static final int map_weather_ic_flurries = 0x7f020058;

        public static final int map_weather_ic_fog = 0x7f020059;

        public static final int map_weather_ic_hot = 0x7f02005a;

        public static final int map_weather_ic_ice = 0x7f02005b;

        public static final int map_weather_ic_mostlyclear = 0x7f02005c;

        public static final int map_weather_ic_mostlycloudy = 0x7f02005d;

        public static final int map_weather_ic_partlysunny = 0x7f02005e;

        public static final int map_weather_ic_partlysunnywithflurries = 0x7f02005f;

        public static final int map_weather_ic_partlysunnywithshowers = 0x7f020060;

        public static final int map_weather_ic_partlysunnywiththundershowers = 0x7f020061;

        public static final int map_weather_ic_rain = 0x7f020062;

        public static final int map_weather_ic_rainandsnowmixed = 0x7f020063;

        public static final int map_weather_ic_shower = 0x7f020064;

        public static final int map_weather_ic_snow = 0x7f020065;

        public static final int map_weather_ic_sunny = 0x7f020066;

        public static final int map_weather_ic_thunderstorms = 0x7f020067;

        public static final int map_weather_ic_windy = 0x7f020068;

        public static final int mapitem_selector = 0x7f020069;

        public static final int more_weather_ic_clear = 0x7f02006a;

        public static final int more_weather_ic_cold = 0x7f02006b;

        public static final int more_weather_ic_flurries = 0x7f02006c;

        public static final int more_weather_ic_fog = 0x7f02006d;

        public static final int more_weather_ic_hot = 0x7f02006e;

        public static final int more_weather_ic_ice = 0x7f02006f;

        public static final int more_weather_ic_mostlyclear = 0x7f020070;

        public static final int more_weather_ic_mostlycloudy = 0x7f020071;

        public static final int more_weather_ic_partlysunny = 0x7f020072;

        public static final int more_weather_ic_partlysunnywithflurries = 0x7f020073;

        public static final int more_weather_ic_partlysunnywithshowers = 0x7f020074;

        public static final int more_weather_ic_partlysunnywiththundershowers = 0x7f020075;

        public static final int more_weather_ic_rain = 0x7f020076;

        public static final int more_weather_ic_rainandsnowmixed = 0x7f020077;

        public static final int more_weather_ic_shower = 0x7f020078;

        public static final int more_weather_ic_snow = 0x7f020079;

        public static final int more_weather_ic_sunny = 0x7f02007a;

        public static final int more_weather_ic_thunderstorms = 0x7f02007b;

        public static final int more_weather_ic_windy = 0x7f02007c;

        public static final int popup_city_focus = 0x7f02007d;

        public static final int popup_city_normal = 0x7f02007e;

        public static final int popup_city_pressed = 0x7f02007f;

        public static final int refresh_icon_detail = 0x7f020080;

        public static final int refresh_icon_list = 0x7f020081;

        public static final int refresh_selector = 0x7f020082;

        public static final int searchfield_box = 0x7f020083;

        public static final int searchfield_shape = 0x7f020084;

        public static final int searchfield_textcolor = 0x7f020085;

        public static final int send_weather_rain = 0x7f020086;

        public static final int stat_notify_weather = 0x7f020087;

        public static final int textfield_search = 0x7f020088;

        public static final int textfield_search_pressed = 0x7f020089;

        public static final int textfield_search_selected = 0x7f02008a;

        public static final int textfield_searchwidget_default = 0x7f02008b;

        public static final int trayicon = 0x7f02008c;

        public static final int tw_ab_spinner_list_focused_holo_light = 0x7f02008d;

        public static final int tw_ab_spinner_list_pressed_holo_light = 0x7f02008e;

        public static final int tw_ab_transparent_light_holo = 0x7f02008f;

        public static final int tw_action_bar_icon_add_reject_list = 0x7f020090;

        public static final int tw_action_bar_icon_cancel_02_holo_dark = 0x7f020091;

        public static final int tw_action_bar_icon_change_order_list_holo_light = 0x7f020092;

        public static final int tw_action_bar_icon_check_holo_dark = 0x7f020093;

        public static final int tw_action_bar_icon_delete_holo_light = 0x7f020094;

        public static final int tw_action_bar_icon_list_holo_dark = 0x7f020095;

        public static final int tw_action_bar_icon_new_add_holo_dark = 0x7f020096;

        public static final int tw_action_bar_icon_search_holo_light = 0x7f020097;

        public static final int tw_action_bar_icon_search_mtrl = 0x7f020098;

        public static final int tw_action_bar_icon_setting_holo_light = 0x7f020099;

        public static final int tw_action_bar_show_current_city_holo_dark = 0x7f02009a;

        public static final int tw_action_item_background_focused_holo_light = 0x7f02009b;

        public static final int tw_action_item_background_pressed_holo_light = 0x7f02009c;

        public static final int tw_action_item_background_selected_holo_light = 0x7f02009d;

        public static final int tw_btn_borderless_focused_holo_dark = 0x7f02009e;

        public static final int tw_btn_borderless_pressed_holo_dark = 0x7f02009f;

        public static final int tw_btn_borderless_selected_holo_dark = 0x7f0200a0;

        public static final int tw_btn_borderless_selector = 0x7f0200a1;

        public static final int tw_btn_check_to_off_mtrl_015 = 0x7f0200a2;

        public static final int tw_btn_check_to_on_mtrl_015 = 0x7f0200a3;

        public static final int tw_btn_logo_pressed_holo_dark = 0x7f0200a4;

        public static final int tw_btn_logo_selector = 0x7f0200a5;

        public static final int tw_cab_background_top_holo_light = 0x7f0200a6;

        public static final int tw_divider_ab_holo_light = 0x7f0200a7;

        public static final int tw_gallery_btn_check_off = 0x7f0200a8;

        public static final int tw_gallery_btn_check_on = 0x7f0200a9;

        public static final int tw_ic_ab_back_holo_light = 0x7f0200aa;

        public static final int tw_ic_cab_done_holo_light = 0x7f0200ab;

        public static final int tw_ic_clear_search_api_holo_light = 0x7f0200ac;

        public static final int tw_ic_clear_search_api_mtrl = 0x7f0200ad;

        public static final int tw_ic_menu_moreoverflow_normal_holo_dark = 0x7f0200ae;

        public static final int tw_ic_menu_moreoverflow_pressed_dark = 0x7f0200af;

        public static final int tw_ic_search = 0x7f0200b0;

        public static final int tw_ic_search_01 = 0x7f0200b1;

        public static final int tw_list_disabled_holo_light = 0x7f0200b2;

        public static final int tw_list_divider_holo_light = 0x7f0200b3;

        public static final int tw_list_focused_holo_light = 0x7f0200b4;

        public static final int tw_list_pressed_holo_light = 0x7f0200b5;

        public static final int tw_list_selected_holo_light = 0x7f0200b6;

        public static final int tw_menu_ab_dropdown_panel_holo_light = 0x7f0200b7;

        public static final int tw_progress_bg_holo_light = 0x7f0200b8;

        public static final int tw_progress_primary_holo_light = 0x7f0200b9;

        public static final int tw_scrubber_control_focused_holo_light = 0x7f0200ba;

        public static final int tw_scrubber_control_holo_light = 0x7f0200bb;

        public static final int tw_scrubber_control_pressed_focused_holo_light = 0x7f0200bc;

        public static final int tw_seekbar_progress_bg = 0x7f0200bd;

        public static final int tw_seekbar_thum = 0x7f0200be;

        public static final int tw_select_all_bg_holo_light = 0x7f0200bf;

        public static final int tw_spinner_ab_default_holo_light_am = 0x7f0200c0;

        public static final int tw_spinner_ab_disabled_holo_light_am = 0x7f0200c1;

        public static final int tw_spinner_ab_focused_holo_light_am = 0x7f0200c2;

        public static final int tw_spinner_ab_pressed_holo_light_am = 0x7f0200c3;

        public static final int tw_spinner_mtrl_am_alpha = 0x7f0200c4;

        public static final int tw_textfield_search_default_holo_light = 0x7f0200c5;

        public static final int tw_textfield_search_focused_01_holo_light = 0x7f0200c6;

        public static final int tw_textfield_search_selected_holo_light = 0x7f0200c7;

        public static final int tw_toast_frame_mtrl = 0x7f0200c8;

        public static final int weather_2depth_ic_rainprobability = 0x7f0200c9;

        public static final int weather_2depth_ic_realfeel = 0x7f0200ca;

        public static final int weather_2depth_ic_sunrise = 0x7f0200cb;

        public static final int weather_2depth_ic_uvindex = 0x7f0200cc;

        public static final int weather_2depth_line = 0x7f0200cd;

        public static final int weather_2depth_location_ic = 0x7f0200ce;

        public static final int weather_2depth_temp = 0x7f0200cf;

        public static final int weather_2depth_temp_c = 0x7f0200d0;

        public static final int weather_2depth_temp_f = 0x7f0200d1;

        public static final int weather_2depth_temp_slash = 0x7f0200d2;

        public static final int weather_2depth_update = 0x7f0200d3;

        public static final int weather_2depth_update_bg = 0x7f0200d4;

        public static final int weather_2depth_update_pre = 0x7f0200d5;

        public static final int weather_2depth_week_line = 0x7f0200d6;

        public static final int weather_2nd_bg_clear = 0x7f0200d7;

        public static final int weather_2nd_bg_cloudy = 0x7f0200d8;

        public static final int weather_2nd_bg_cloudy_n = 0x7f0200d9;

        public static final int weather_2nd_bg_cold = 0x7f0200da;

        public static final int weather_2nd_bg_fog = 0x7f0200db;

        public static final int weather_2nd_bg_fog_n = 0x7f0200dc;

        public static final int weather_2nd_bg_hot = 0x7f0200dd;

        public static final int weather_2nd_bg_mostly_clear = 0x7f0200de;

        public static final int weather_2nd_bg_partly_sunny = 0x7f0200df;

        public static final int weather_2nd_bg_rain = 0x7f0200e0;

        public static final int weather_2nd_bg_rain_n = 0x7f0200e1;

        public static final int weather_2nd_bg_snow = 0x7f0200e2;

        public static final int weather_2nd_bg_snow_n = 0x7f0200e3;

        public static final int weather_2nd_bg_sunny = 0x7f0200e4;

        public static final int weather_2nd_bg_thunderstorms = 0x7f0200e5;

        public static final int weather_2nd_bg_thunderstorms_n = 0x7f0200e6;

        public static final int weather_accuweather_logo = 0x7f0200e7;

        public static final int weather_add = 0x7f0200e8;

        public static final int weather_bg = 0x7f0200e9;

        public static final int weather_current_location = 0x7f0200ea;

        public static final int weather_global = 0x7f0200eb;

        public static final int weather_global_disable = 0x7f0200ec;

        public static final int weather_ic_clear = 0x7f0200ed;

        public static final int weather_ic_cold = 0x7f0200ee;

        public static final int weather_ic_flurries = 0x7f0200ef;

        public static final int weather_ic_fog = 0x7f0200f0;

        public static final int weather_ic_hot = 0x7f0200f1;

        public static final int weather_ic_ice = 0x7f0200f2;

        public static final int weather_ic_mostlyclear = 0x7f0200f3;

        public static final int weather_ic_mostlycloudy = 0x7f0200f4;

        public static final int weather_ic_pageindicator_off = 0x7f0200f5;

        public static final int weather_ic_pageindicator_on = 0x7f0200f6;

        public static final int weather_ic_partlysunny = 0x7f0200f7;

        public static final int weather_ic_partlysunnywithflurries = 0x7f0200f8;

        public static final int weather_ic_partlysunnywithshowers = 0x7f0200f9;

        public static final int weather_ic_partlysunnywiththundershowers = 0x7f0200fa;

        public static final int weather_ic_rain = 0x7f0200fb;

        public static final int weather_ic_rain_percent = 0x7f0200fc;

        public static final int weather_ic_rainandsnowmixed = 0x7f0200fd;

        public static final int weather_ic_shower = 0x7f0200fe;

        public static final int weather_ic_snow = 0x7f0200ff;

        public static final int weather_ic_sun = 0x7f020100;

        public static final int weather_ic_sunny = 0x7f020101;

        public static final int weather_ic_temp = 0x7f020102;

        public static final int weather_ic_temp_c = 0x7f020103;

        public static final int weather_ic_temp_f = 0x7f020104;

        public static final int weather_ic_thunderstorms = 0x7f020105;

        public static final int weather_ic_windy = 0x7f020106;

        public static final int weather_icon_map_01 = 0x7f020107;

        public static final int weather_icon_map_02 = 0x7f020108;

        public static final int weather_icon_map_03 = 0x7f020109;

        public static final int weather_icon_map_04 = 0x7f02010a;

        public static final int weather_icon_map_05 = 0x7f02010b;

        public static final int weather_icon_map_06 = 0x7f02010c;

        public static final int weather_icon_map_07 = 0x7f02010d;

        public static final int weather_icon_map_08 = 0x7f02010e;

        public static final int weather_icon_map_09 = 0x7f02010f;

        public static final int weather_icon_map_10 = 0x7f020110;

        public static final int weather_icon_map_11 = 0x7f020111;

        public static final int weather_icon_map_12 = 0x7f020112;

        public static final int weather_icon_map_13 = 0x7f020113;

        public static final int weather_icon_map_14 = 0x7f020114;

        public static final int weather_icon_map_15 = 0x7f020115;

        public static final int weather_icon_map_16 = 0x7f020116;

        public static final int weather_icon_map_17 = 0x7f020117;

        public static final int weather_icon_map_18 = 0x7f020118;

        public static final int weather_icon_map_19 = 0x7f020119;

        public static final int weather_icon_press = 0x7f02011a;

        public static final int weather_info = 0x7f02011b;

        public static final int weather_info_alpha = 0x7f02011c;

        public static final int weather_list = 0x7f02011d;

        public static final int weather_list_accuweather_logo = 0x7f02011e;

        public static final int weather_list_cloudy_day_bg = 0x7f02011f;

        public static final int weather_list_cloudy_night_bg = 0x7f020120;

        public static final int weather_list_cold_bg = 0x7f020121;

        public static final int weather_list_fog_day_bg = 0x7f020122;

        public static final int weather_list_fog_night_bg = 0x7f020123;

        public static final int weather_list_hot_bg = 0x7f020124;

        public static final int weather_list_ic_location = 0x7f020125;

        public static final int weather_list_ic_temp = 0x7f020126;

        public static final int weather_list_ic_temp_c = 0x7f020127;

        public static final int weather_list_ic_temp_f = 0x7f020128;

        public static final int weather_list_ic_time = 0x7f020129;

        public static final int weather_list_line = 0x7f02012a;

        public static final int weather_list_mostlyclear_day_bg = 0x7f02012b;

        public static final int weather_list_mostlyclear_night_bg = 0x7f02012c;

        public static final int weather_list_rain_day_bg = 0x7f02012d;

        public static final int weather_list_rain_night_bg = 0x7f02012e;

        public static final int weather_list_snow_day_bg = 0x7f02012f;

        public static final int weather_list_snow_night_bg = 0x7f020130;

        public static final int weather_list_sunnyclear_day_bg = 0x7f020131;

        public static final int weather_list_sunnyclear_night_bg = 0x7f020132;

        public static final int weather_list_temp_c = 0x7f020133;

        public static final int weather_list_temp_f = 0x7f020134;

        public static final int weather_list_thunderstorm_day_bg = 0x7f020135;

        public static final int weather_list_thunderstorm_night_bg = 0x7f020136;

        public static final int weather_list_update = 0x7f020137;

        public static final int weather_list_update_bg = 0x7f020138;

        public static final int weather_location = 0x7f020139;

        public static final int weather_location_ic = 0x7f02013a;

        public static final int weather_map_popup_currentlocation = 0x7f02013b;

        public static final int weather_map_popup_location = 0x7f02013c;

        public static final int weather_map_temp_c = 0x7f02013d;

        public static final int weather_map_temp_f = 0x7f02013e;

        public static final int weather_menu = 0x7f02013f;

        public static final int weather_more = 0x7f020140;

        public static final int weather_realfeel_r = 0x7f020141;

        public static final int weather_reorder = 0x7f020142;

        public static final int weather_reorder_focused = 0x7f020143;

        public static final int weather_reorder_pressed = 0x7f020144;

        public static final int weather_reorder_stroke = 0x7f020145;

        public static final int weather_temp = 0x7f020146;

        public static final int weather_temp_realfeel = 0x7f020147;

        public static final int weather_trans_ic_summertime = 0x7f020148;

        public static final int weather_update = 0x7f020149;

        public static final int weather_widget_4x5_ic_settings_mtrl = 0x7f02014a;

        public static final int weather_widget_4x5_whitebg_ic_settings_mtrl = 0x7f02014b;

        public static final int widget_clear_bg = 0x7f02014c;

        public static final int widget_cloudy_day_bg = 0x7f02014d;

        public static final int widget_cloudy_night_bg = 0x7f02014e;

        public static final int widget_cold_bg = 0x7f02014f;

        public static final int widget_fog_day_bg = 0x7f020150;

        public static final int widget_fog_night_bg = 0x7f020151;

        public static final int widget_hot_bg = 0x7f020152;

        public static final int widget_masking_bg = 0x7f020153;

        public static final int widget_preview = 0x7f020154;

        public static final int widget_rainny_day_bg = 0x7f020155;

        public static final int widget_rainny_night_bg = 0x7f020156;

        public static final int widget_shadow = 0x7f020157;

        public static final int widget_snow_day_bg = 0x7f020158;

        public static final int widget_snow_night_bg = 0x7f020159;

        public static final int widget_sunny_bg = 0x7f02015a;

        public static final int widget_thunder_day_bg = 0x7f02015b;

        public static final int widget_thunder_night_bg = 0x7f02015c;

        public static final int widget_windy_bg = 0x7f02015d;
    }

    public static final class id {

        public static final int ListBtnText = 0x7f08000f;

        public static final int TopBar = 0x7f08008e;

        public static final int action_settings = 0x7f08013f;

        public static final int actionbarBack = 0x7f080006;

        public static final int actionbarCheck = 0x7f080010;

        public static final int actionbarLayout = 0x7f080005;

        public static final int actionbarLogo = 0x7f080007;

        public static final int actionbarTitleText = 0x7f080008;

        public static final int addBtnText = 0x7f080004;

        public static final int addrowcity = 0x7f080114;

        public static final int addrowstate = 0x7f080115;

        public static final int animationlistview = 0x7f080072;

        public static final int backIcon = 0x7f080009;

        public static final int background = 0x7f080033;

        public static final int bgImage = 0x7f080016;

        public static final int bottomCityInfo = 0x7f0800ba;

        public static final int bottomDivider = 0x7f080064;

        public static final int bottomForcastLayout = 0x7f0800cd;

        public static final int cancelBtnImg = 0x7f08000a;

        public static final int centerCityInfo = 0x7f0800af;

        public static final int chb_selectall = 0x7f080074;

        public static final int checkbox = 0x7f080079;

        public static final int checkbox_check = 0x7f08006c;

        public static final int cityLayout = 0x7f08005a;

        public static final int cityNameAndStateLayout = 0x7f0800ac;

        public static final int cityNameLayout = 0x7f0800ad;

        public static final int cityOtherInfoLayout = 0x7f0800bb;

        public static final int cityOtherValueLayout = 0x7f0800bc;

        public static final int cityTempAndIconLayout = 0x7f0800b2;

        public static final int cityTempLayout = 0x7f0800b5;

        public static final int cityTimeAndDateLayout = 0x7f0800b0;

        public static final int cityWeatherTextLayout = 0x7f0800b8;

        public static final int city_text = 0x7f080027;

        public static final int cityinfo_layout = 0x7f08002e;

        public static final int cityname = 0x7f080056;

        public static final int cityname_layout = 0x7f080025;

        public static final int cityname_zone = 0x7f080044;

        public static final int contentsLayout = 0x7f080078;

        public static final int contentsTempLayout = 0x7f080081;

        public static final int context_menu_delete = 0x7f08012f;

        public static final int cube_page1 = 0x7f080094;

        public static final int cube_page2 = 0x7f080095;

        public static final int cube_pager = 0x7f080093;

        public static final int curLocImg = 0x7f08005b;

        public static final int currentBGLayout = 0x7f08012b;

        public static final int currentCityInfoLayout = 0x7f08012d;

        public static final int current_bg = 0x7f080089;

        public static final int current_temper = 0x7f080043;

        public static final int currentlocationicon = 0x7f08007b;

        public static final int currenttemp = 0x7f080059;

        public static final int deleteBtnText = 0x7f08000b;

        public static final int detailMainLayout = 0x7f08008d;

        public static final int detail_logo = 0x7f0800a9;

        public static final int detailupdatebtn = 0x7f08006f;

        public static final int detailupdateflipper = 0x7f080070;

        public static final int detailupdatetext = 0x7f080071;

        public static final int doneBtnImg = 0x7f08000d;

        public static final int doneBtnTxt = 0x7f08000e;

        public static final int dontshow = 0x7f08003c;

        public static final int dontshowtext = 0x7f08003b;

        public static final int dropdown_title = 0x7f080013;

        public static final int dst_icon = 0x7f080020;

        public static final int dst_icon_kr = 0x7f08001b;

        public static final int effectLayout = 0x7f08008a;

        public static final int empty_city = 0x7f080049;

        public static final int emptyselect = 0x7f080053;

        public static final int error = 0x7f08004d;

        public static final int error_message = 0x7f08004e;

        public static final int error_message_gps_off = 0x7f08004f;

        public static final int error_text = 0x7f080017;

        public static final int finedust_content = 0x7f080039;

        public static final int finedust_img = 0x7f080037;

        public static final int finedust_layout = 0x7f080036;

        public static final int finedust_title = 0x7f080038;

        public static final int fiveDayDateText = 0x7f0800fb;

        public static final int fiveDayFocastInfoLayout = 0x7f0800f9;

        public static final int fiveDayHiTemp = 0x7f0800ff;

        public static final int fiveDayImg = 0x7f0800fc;

        public static final int fiveDayLowTemp = 0x7f080100;

        public static final int fiveDayProbability = 0x7f080102;

        public static final int fiveDayRainImg = 0x7f080101;

        public static final int fiveDayText = 0x7f0800fa;

        public static final int fivetempslash = 0x7f0800fd;

        public static final int fivetempunitH = 0x7f0800fe;

        public static final int focastInfos = 0x7f0800d0;

        public static final int focastInfosLayout = 0x7f0800ce;

        public static final int forcast_line = 0x7f0800cf;

        public static final int fourDayDateText = 0x7f0800f1;

        public static final int fourDayFocastInfoLayout = 0x7f0800ef;

        public static final int fourDayHiTemp = 0x7f0800f5;

        public static final int fourDayImg = 0x7f0800f2;

        public static final int fourDayLowTemp = 0x7f0800f6;

        public static final int fourDayProbability = 0x7f0800f8;

        public static final int fourDayRainImg = 0x7f0800f7;

        public static final int fourDayText = 0x7f0800f0;

        public static final int fourtempslash = 0x7f0800f3;

        public static final int fourtempunitH = 0x7f0800f4;

        public static final int frame_mask_shadow = 0x7f080128;

        public static final int frame_masking = 0x7f080129;

        public static final int frame_shadow = 0x7f08012a;

        public static final int frameani = 0x7f08002f;

        public static final int gps_btn = 0x7f080110;

        public static final int highLowTemper = 0x7f080085;

        public static final int highlow_layout = 0x7f080029;

        public static final int iconani_layout = 0x7f080030;

        public static final int image = 0x7f080001;

        public static final int invisiblePopupMenuHolder = 0x7f08008f;

        public static final int lblforselectall = 0x7f080075;

        public static final int list_btn = 0x7f080125;

        public static final int list_logo = 0x7f08006e;

        public static final int location_setting_easy_layout = 0x7f080050;

        public static final int location_setting_icon = 0x7f080052;

        public static final int location_setting_text = 0x7f080051;

        public static final int logo_zone = 0x7f080048;

        public static final int mainLayout = 0x7f0800aa;

        public static final int mapView = 0x7f080126;

        public static final int map_btn = 0x7f080111;

        public static final int map_search_layout_outline = 0x7f080124;

        public static final int map_search_message = 0x7f08005d;

        public static final int map_search_title = 0x7f08005c;

        public static final int map_top = 0x7f080055;

        public static final int mapupdatetext = 0x7f080127;

        public static final int maxval = 0x7f080063;

        public static final int media_play_view = 0x7f080087;

        public static final int menu_Add = 0x7f080137;

        public static final int menu_Cancel = 0x7f080140;

        public static final int menu_ChangeOrders = 0x7f080133;

        public static final int menu_CityList = 0x7f08013b;

        public static final int menu_Delete = 0x7f080139;

        public static final int menu_Delete2 = 0x7f08013a;

        public static final int menu_Map = 0x7f08013c;

        public static final int menu_More = 0x7f08013d;

        public static final int menu_OverflowMenu = 0x7f080138;

        public static final int menu_Report_wrong_city_name = 0x7f08013e;

        public static final int menu_Save = 0x7f080141;

        public static final int menu_Search = 0x7f080134;

        public static final int menu_Select = 0x7f080132;

        public static final int menu_SetDefaultCity = 0x7f080135;

        public static final int menu_Settings = 0x7f080136;

        public static final int menu_add_search_icon = 0x7f080119;

        public static final int menu_add_search_layout = 0x7f08011b;

        public static final int menu_add_search_layout_outline = 0x7f08010e;

        public static final int menu_add_search_text = 0x7f08011c;

        public static final int menu_search_clear_text = 0x7f08011d;

        public static final int menu_search_search_layout_outline = 0x7f080118;

        public static final int menu_settings_title = 0x7f08003a;

        public static final int menu_switch = 0x7f080130;

        public static final int menuadd = 0x7f080091;

        public static final int menuaddtolist = 0x7f080092;

        public static final int menugolist = 0x7f080088;

        public static final int menutopbutton = 0x7f080090;

        public static final int middleLayout = 0x7f08005f;

        public static final int minval = 0x7f080062;

        public static final int msg_toast = 0x7f080069;

        public static final int mycitycurrentcentigrade = 0x7f080084;

        public static final int mycitydatacurrenttemp = 0x7f080083;

        public static final int mycitydataname = 0x7f08007c;

        public static final int mycitydatanameLayout = 0x7f08007a;

        public static final int mycitydatastatename = 0x7f08007d;

        public static final int mycitydatatime = 0x7f08007f;

        public static final int mycitydatatimeLayout = 0x7f08007e;

        public static final int mycitydatatimeampm = 0x7f080080;

        public static final int mycitydataweathericon = 0x7f080082;

        public static final int nextBGLayout = 0x7f08012c;

        public static final int nextCityInfoLayout = 0x7f08012e;

        public static final int nosearch = 0x7f080113;

        public static final int nosearch_layout = 0x7f080112;

        public static final int notempty_city = 0x7f08003e;

        public static final int oneDayDateText = 0x7f0800d3;

        public static final int oneDayFocastInfoLayout = 0x7f0800d1;

        public static final int oneDayHiTemp = 0x7f0800d7;

        public static final int oneDayImg = 0x7f0800d4;

        public static final int oneDayLowTemp = 0x7f0800d8;

        public static final int oneDayProbability = 0x7f0800da;

        public static final int oneDayRainImg = 0x7f0800d9;

        public static final int oneDayText = 0x7f0800d2;

        public static final int onetempslash = 0x7f0800d5;

        public static final int onetempunitH = 0x7f0800d6;

        public static final int pageindicator01 = 0x7f080098;

        public static final int pageindicator02 = 0x7f080099;

        public static final int pageindicator03 = 0x7f08009a;

        public static final int pageindicator04 = 0x7f08009b;

        public static final int pageindicator05 = 0x7f08009c;

        public static final int pageindicator06 = 0x7f08009d;

        public static final int pageindicator07 = 0x7f08009e;

        public static final int pageindicator08 = 0x7f08009f;

        public static final int pageindicator09 = 0x7f0800a0;

        public static final int pageindicator10 = 0x7f0800a1;

        public static final int pageindicator11 = 0x7f0800a2;

        public static final int pageindicator12 = 0x7f0800a3;

        public static final int pageindicator13 = 0x7f0800a4;

        public static final int pageindicator14 = 0x7f0800a5;

        public static final int pageindicator15 = 0x7f0800a6;

        public static final int pageindicator16 = 0x7f0800a7;

        public static final int pageindicator17 = 0x7f0800a8;

        public static final int pageindicatorLayout = 0x7f080097;

        public static final int permission_icon = 0x7f080066;

        public static final int permission_name = 0x7f080067;

        public static final int permission_popup_listview = 0x7f080065;

        public static final int positivebtn_item = 0x7f080131;

        public static final int precipitaionValue = 0x7f0800c3;

        public static final int precipitaionValue2 = 0x7f0800c6;

        public static final int probability = 0x7f0800c2;

        public static final int probability2 = 0x7f0800c5;

        public static final int probability_1line = 0x7f0800c1;

        public static final int probability_2line = 0x7f0800c4;

        public static final int radiobutton = 0x7f080117;

        public static final int rainIcon = 0x7f0800c0;

        public static final int realfeel = 0x7f0800be;

        public static final int realfeelIcon = 0x7f0800bd;

        public static final int realfeelValue = 0x7f0800bf;

        public static final int refresh = 0x7f080032;

        public static final int refreshLayout = 0x7f080054;

        public static final int refreshflipper = 0x7f080034;

        public static final int refreshtest = 0x7f080035;

        public static final int refreshtime = 0x7f080047;

        public static final int refreshtime_zone = 0x7f080046;

        public static final int rowcitylistname = 0x7f08006a;

        public static final int rowstatelistname = 0x7f08006b;

        public static final int searchBoxLayout = 0x7f080123;

        public static final int search_gps_btn = 0x7f08011e;

        public static final int search_layout = 0x7f08010d;

        public static final int search_map_btn = 0x7f08011f;

        public static final int search_menu_add_search_edittext = 0x7f08011a;

        public static final int search_nosearch = 0x7f080120;

        public static final int search_view = 0x7f08010f;

        public static final int searchrowcity = 0x7f080121;

        public static final int searchrowstate = 0x7f080122;

        public static final int seekbar = 0x7f080061;

        public static final int selectallblock = 0x7f080073;

        public static final int selectedText = 0x7f080011;

        public static final int selector = 0x7f080076;

        public static final int settings_list = 0x7f080116;

        public static final int sixDayDateText = 0x7f080105;

        public static final int sixDayFocastInfoLayout = 0x7f080103;

        public static final int sixDayHiTemp = 0x7f080109;

        public static final int sixDayImg = 0x7f080106;

        public static final int sixDayLowTemp = 0x7f08010a;

        public static final int sixDayProbability = 0x7f08010c;

        public static final int sixDayRainImg = 0x7f08010b;

        public static final int sixDayText = 0x7f080104;

        public static final int sixtempslash = 0x7f080107;

        public static final int sixtempunitH = 0x7f080108;

        public static final int space = 0x7f080003;

        public static final int spinner = 0x7f080012;

        public static final int stroke = 0x7f080077;

        public static final int sunIcon = 0x7f0800ca;

        public static final int sunState = 0x7f0800cb;

        public static final int switchForActionBar = 0x7f080015;

        public static final int taptoaddcity = 0x7f08004b;

        public static final int taptoaddcitysub = 0x7f08004c;

        public static final int temper_unit = 0x7f080042;

        public static final int temper_zone = 0x7f080041;

        public static final int temperature_icon = 0x7f08002b;

        public static final int temperature_layout = 0x7f080026;

        public static final int temperature_text = 0x7f08002a;

        public static final int tempscale = 0x7f080058;

        public static final int text = 0x7f080000;

        public static final int text_and_image = 0x7f080002;

        public static final int threeDayDateText = 0x7f0800e7;

        public static final int threeDayFocastInfoLayout = 0x7f0800e5;

        public static final int threeDayHiTemp = 0x7f0800eb;

        public static final int threeDayImg = 0x7f0800e8;

        public static final int threeDayLowTemp = 0x7f0800ec;

        public static final int threeDayProbability = 0x7f0800ee;

        public static final int threeDayRainImg = 0x7f0800ed;

        public static final int threeDayText = 0x7f0800e6;

        public static final int threetempslash = 0x7f0800e9;

        public static final int threetempunitH = 0x7f0800ea;

        public static final int timeValue = 0x7f0800cc;

        public static final int title = 0x7f080014;

        public static final int toast_layout_root = 0x7f080068;

        public static final int todayImg = 0x7f080086;

        public static final int topCityInfo = 0x7f0800ab;

        public static final int topLayout = 0x7f08000c;

        public static final int transparency_val = 0x7f080060;

        public static final int twoDayDateText = 0x7f0800dd;

        public static final int twoDayFocastInfoLayout = 0x7f0800db;

        public static final int twoDayHiTemp = 0x7f0800e1;

        public static final int twoDayImg = 0x7f0800de;

        public static final int twoDayLowTemp = 0x7f0800e2;

        public static final int twoDayProbability = 0x7f0800e4;

        public static final int twoDayRainImg = 0x7f0800e3;

        public static final int twoDayText = 0x7f0800dc;

        public static final int twotempslash = 0x7f0800df;

        public static final int twotempunitH = 0x7f0800e0;

        public static final int updateLayout = 0x7f08006d;

        public static final int update_layout = 0x7f080028;

        public static final int updatedate_text = 0x7f080031;

        public static final int uvIcon = 0x7f0800c7;

        public static final int uvIndex = 0x7f0800c8;

        public static final int uvIndexValue = 0x7f0800c9;

        public static final int weatherAmPm_zone = 0x7f08001f;

        public static final int weatherAmPm_zone_kr = 0x7f08001a;

        public static final int weatherCity = 0x7f0800ae;

        public static final int weatherDate = 0x7f0800b1;

        public static final int weatherDate_zone = 0x7f080022;

        public static final int weatherIcon = 0x7f0800b4;

        public static final int weatherIconLayout = 0x7f0800b3;

        public static final int weatherTemp = 0x7f0800b6;

        public static final int weatherTempHigh = 0x7f08002c;

        public static final int weatherTempLow = 0x7f08002d;

        public static final int weatherTemper = 0x7f0800b7;

        public static final int weatherText = 0x7f0800b9;

        public static final int weatherTimaAndDate_zone = 0x7f080018;

        public static final int weatherTimeAndAmPm_zone = 0x7f080019;

        public static final int weatherTime_zone = 0x7f08001d;

        public static final int weather_AmPm = 0x7f080021;

        public static final int weather_AmPm_kr = 0x7f08001c;

        public static final int weather_Date = 0x7f080023;

        public static final int weather_bg = 0x7f08003d;

        public static final int weather_city = 0x7f080045;

        public static final int weather_effect_frame = 0x7f08008b;

        public static final int weather_effect_view = 0x7f08008c;

        public static final int weather_info = 0x7f08005e;

        public static final int weather_time = 0x7f08001e;

        public static final int weathericon = 0x7f080040;

        public static final int weathericonzone = 0x7f08003f;

        public static final int weatherimg = 0x7f080057;

        public static final int weatherinfo_group = 0x7f080024;

        public static final int weathertitle = 0x7f08004a;

        public static final int weeklyLayout = 0x7f080096;
    }

    public static final class integer {

        public static final int normal_shadow_opacity = 0x7f0c0000;

        public static final int trans_shadow_opacity = 0x7f0c0001;

        public static final int trans_time_shadow_opacity = 0x7f0c0002;

        public static final int widget_date_shadow_opacity = 0x7f0c0003;
    }

    public static final class layout {

        public static final int accounting = 0x7f030000;

        public static final int actionbar_add_btn = 0x7f030001;

        public static final int actionbar_add_to_list_btn = 0x7f030002;

        public static final int actionbar_back = 0x7f030003;

        public static final int actionbar_back_logo_title = 0x7f030004;

        public static final int actionbar_back_title = 0x7f030005;

        public static final int actionbar_cancel_btn = 0x7f030006;

        public static final int actionbar_delete_btn = 0x7f030007;

        public static final int actionbar_done_btn = 0x7f030008;

        public static final int actionbar_list_btn = 0x7f030009;

        public static final int actionbar_overflow_btn = 0x7f03000a;

        public static final int actionbar_select_btn = 0x7f03000b;

        public static final int actionbar_selection_mode = 0x7f03000c;

        public static final int actionbar_spinner_cab = 0x7f03000d;

        public static final int actionbar_spinner_dropdown_view = 0x7f03000e;

        public static final int actionbar_spinner_main_view = 0x7f03000f;

        public static final int actionbar_switch_btn = 0x7f030010;

        public static final int actionbar_title = 0x7f030011;

        public static final int citybgview = 0x7f030012;

        public static final int cityview = 0x7f030013;

        public static final int confirm_dst = 0x7f030014;

        public static final int easy_mode_widget_main = 0x7f030015;

        public static final int gotoapps_dialog = 0x7f030016;

        public static final int map_item = 0x7f030017;

        public static final int map_item_new = 0x7f030018;

        public static final int map_item_new_wqhd = 0x7f030019;

        public static final int map_search_popup_title = 0x7f03001a;

        public static final int menusettings_actionbar = 0x7f03001b;

        public static final int menusettings_actionbar_dev = 0x7f03001c;

        public static final int menusettings_actionbar_easy_remote = 0x7f03001d;

        public static final int menusettings_actionbar_easy_remote_t = 0x7f03001e;

        public static final int menusettings_actionbar_sub_remote = 0x7f03001f;

        public static final int menusettings_actionbar_sub_remote_t = 0x7f030020;

        public static final int menusettings_actionbar_t = 0x7f030021;

        public static final int menusettings_bg_transparency = 0x7f030022;

        public static final int menusettings_use_current_loc = 0x7f030023;

        public static final int permission_a = 0x7f030024;

        public static final int permission_popup_list = 0x7f030025;

        public static final int permission_popup_list_item = 0x7f030026;

        public static final int simple_list_item = 0x7f030027;

        public static final int tw_transient_notification = 0x7f030028;

        public static final int weatherclockchecklistrow = 0x7f030029;

        public static final int weatherclockcitylist_list_animation = 0x7f03002a;

        public static final int weatherclockcitylistrow_list = 0x7f03002b;

        public static final int weatherclockcitylistrow_list_animation = 0x7f03002c;

        public static final int weatherclockdetail = 0x7f03002d;

        public static final int weatherclockdetail_cubeviewpager = 0x7f03002e;

        public static final int weatherclockdetail_weekly_info = 0x7f03002f;

        public static final int weatherclockmenuadd = 0x7f030030;

        public static final int weatherclockmenuaddrow = 0x7f030031;

        public static final int weatherclockmenuchangeorder_actionbar_list = 0x7f030032;

        public static final int weatherclockmenudefaultlocation = 0x7f030033;

        public static final int weatherclockmenudefaultlocationrow = 0x7f030034;

        public static final int weatherclockmenusearch = 0x7f030035;

        public static final int weatherclockmenusearchrow = 0x7f030036;

        public static final int weathermap = 0x7f030037;

        public static final int widgetclocksubwidget_4x2 = 0x7f030038;

        public static final int widgetviewset = 0x7f030039;
    }

    public static final class menu {

        public static final int context_menu = 0x7f0f0000;

        public static final int settingmenu_use_current_loc = 0x7f0f0001;

        public static final int weatherclockactionbarbutton = 0x7f0f0002;

        public static final int weatherclockactionbarbutton_reverse = 0x7f0f0003;

        public static final int weatherclockcitylistanddeletemenu_actionbar_option = 0x7f0f0004;

        public static final int weatherclockcitylistmenu_actionbar = 0x7f0f0005;

        public static final int weatherclockcitylistmenu_actionbar_hardkey = 0x7f0f0006;

        public static final int weatherclockcitylistmenu_actionbar_option = 0x7f0f0007;

        public static final int weatherclockcitylistmenu_grid_delete_actionbar_hardkey = 0x7f0f0008;

        public static final int weatherclockcitylistmenu_grid_delete_cab = 0x7f0f0009;

        public static final int weatherclockdetailmenu_actionbar = 0x7f0f000a;

        public static final int weatherclockdetailmenu_actionbar_hardkey = 0x7f0f000b;

        public static final int weatherclockdetailmenu_actionbar_option = 0x7f0f000c;

        public static final int weatherclockdetailmenu_actionbar_option_easy = 0x7f0f000d;

        public static final int weatherclockdetailscroll = 0x7f0f000e;

        public static final int weatherclocklistmenu_actionbar = 0x7f0f000f;

        public static final int weatherclocklistmenu_actionbar_hardkey = 0x7f0f0010;

        public static final int weatherclocklistmenu_actionbar_option = 0x7f0f0011;

        public static final int weatherclocklistsave = 0x7f0f0012;

        public static final int weatherclocksearchdetail_menu = 0x7f0f0013;
    }

    public static final class raw {

        public static final int weather_2nd_bg_clear = 0x7f060000;

        public static final int weather_2nd_bg_cloudy = 0x7f060001;

        public static final int weather_2nd_bg_cloudy_n = 0x7f060002;

        public static final int weather_2nd_bg_cold = 0x7f060003;

        public static final int weather_2nd_bg_fog = 0x7f060004;

        public static final int weather_2nd_bg_fog_n = 0x7f060005;

        public static final int weather_2nd_bg_hot = 0x7f060006;

        public static final int weather_2nd_bg_mostly_clear = 0x7f060007;

        public static final int weather_2nd_bg_partly_sunny = 0x7f060008;

        public static final int weather_2nd_bg_rain = 0x7f060009;

        public static final int weather_2nd_bg_rain_n = 0x7f06000a;

        public static final int weather_2nd_bg_snow = 0x7f06000b;

        public static final int weather_2nd_bg_snow_n = 0x7f06000c;

        public static final int weather_2nd_bg_sunny = 0x7f06000d;

        public static final int weather_2nd_bg_thunderstorms = 0x7f06000e;

        public static final int weather_2nd_bg_thunderstorms_n = 0x7f06000f;
    }

    public static final class string {

        public static final int Report_wrong_city_name_text = 0x7f0d00dc;

        public static final int a_new_version_is_available = 0x7f0d00d6;

        public static final int abbrev_wday_abbrev_month_day_no_year = 0x7f0d00b8;

        public static final int abbrev_wday_day_abbrev_month_no_year = 0x7f0d00b9;

        public static final int abbrev_wday_month_day_no_year = 0x7f0d0113;

        public static final int accu_logo = 0x7f0d010b;

        public static final int action_bar_title = 0x7f0d0075;

        public static final int add_city_message = 0x7f0d007a;

        public static final int add_to_list = 0x7f0d007b;

        public static final int add_to_list_tts = 0x7f0d0084;

        public static final int agree_txt = 0x7f0d00df;

        public static final int already_registered_message = 0x7f0d0022;

        public static final int app_name = 0x7f0d0102;

        public static final int apply_daylight_saving_time = 0x7f0d0064;

        public static final int auto_refresh_time_titles = 0x7f0d001b;

        public static final int b_type_idle_p = 0x7f0d00a4;

        public static final int button_tts = 0x7f0d008a;

        public static final int calendar_text = 0x7f0d00ee;

        public static final int cancel_tts = 0x7f0d0092;

        public static final int celsius_tts = 0x7f0d0109;

        public static final int centigrade = 0x7f0d0081;

        public static final int change_message = 0x7f0d001d;

        public static final int check_for_updates = 0x7f0d00d4;

        public static final int checkdeteal_tts = 0x7f0d009b;

        public static final int city_list_text = 0x7f0d00de;

        public static final int clear = 0x7f0d005c;

        public static final int clear_tts = 0x7f0d0083;

        public static final int cloudy = 0x7f0d0046;

        public static final int cold = 0x7f0d005a;

        public static final int current_location_off_title = 0x7f0d0076;

        public static final int current_location_tts = 0x7f0d0090;

        public static final int current_tmep_tts = 0x7f0d009c;

        public static final int date_text = 0x7f0d00da;

        public static final int default_location_popup_msg = 0x7f0d00d2;

        public static final int degree_minus_tts = 0x7f0d00a1;

        public static final int degree_plural_tts = 0x7f0d00a0;

        public static final int degree_tts = 0x7f0d009f;

        public static final int delete_cities_txt = 0x7f0d00e8;

        public static final int delete_city_txt = 0x7f0d00e7;

        public static final int delete_message = 0x7f0d001c;

        public static final int delete_tts = 0x7f0d0108;

        public static final int dialog_Entire_cities_deleted = 0x7f0d0078;

        public static final int dialog_Weather_widget_empty = 0x7f0d0079;

        public static final int dialog_cancel_button = 0x7f0d0009;

        public static final int dialog_check_animation_effect = 0x7f0d00bf;

        public static final int dialog_check_animation_effect_contents = 0x7f0d00c0;

        public static final int dialog_check_animation_effect_popup_contents = 0x7f0d00c1;

        public static final int dialog_check_sensor_contents = 0x7f0d00bd;

        public static final int dialog_check_sensor_set = 0x7f0d00be;

        public static final int dialog_check_sensor_title = 0x7f0d00bc;

        public static final int dialog_cities_deleted = 0x7f0d0077;

        public static final int dialog_delete_message = 0x7f0d0028;

        public static final int dialog_deleteall_button = 0x7f0d000d;

        public static final int dialog_disable_button = 0x7f0d000c;

        public static final int dialog_enable_button = 0x7f0d000b;

        public static final int dialog_gps_progressing = 0x7f0d0038;

        public static final int dialog_later_button = 0x7f0d000e;

        public static final int dialog_motion_disabled = 0x7f0d0071;

        public static final int dialog_ok_button = 0x7f0d0008;

        public static final int dialog_retry_button = 0x7f0d006c;

        public static final int dialog_skip_button = 0x7f0d000a;

        public static final int dialog_title_charging = 0x7f0d0032;

        public static final int dialog_title_data_roaming = 0x7f0d0036;

        public static final int dialog_title_gps_info = 0x7f0d0033;

        public static final int dialog_title_gps_info_edit = 0x7f0d0034;

        public static final int dialog_title_shake_guide = 0x7f0d0070;

        public static final int dialog_usemotion_button = 0x7f0d0072;

        public static final int disagree_txt = 0x7f0d00e0;

        public static final int done_button = 0x7f0d0063;

        public static final int done_tts = 0x7f0d0091;

        public static final int double_tap_to_go_to_website_tts = 0x7f0d00e3;

        public static final int dreary = 0x7f0d0047;

        public static final int easymode_subscribe = 0x7f0d00bb;

        public static final int enable_current_location_message = 0x7f0d0029;

        public static final int enable_refresh_when_entering_message = 0x7f0d007d;

        public static final int enable_refresh_when_roaming_message = 0x7f0d007e;

        public static final int error_current_location = 0x7f0d002f;

        public static final int error_gps_off_message = 0x7f0d00ba;

        public static final int error_gps_off_message_short = 0x7f0d00e9;

        public static final int error_location_message = 0x7f0d002b;

        public static final int error_network_access_check = 0x7f0d006a;

        public static final int error_text_input_failed = 0x7f0d0069;

        public static final int error_text_input_filled = 0x7f0d006e;

        public static final int fahrenheit_tts = 0x7f0d010a;

        public static final int farenheit = 0x7f0d0080;

        public static final int find_current_location = 0x7f0d0035;

        public static final int flurries = 0x7f0d0050;

        public static final int fog = 0x7f0d0048;

        public static final int freezing_rain = 0x7f0d0057;

        public static final int full_wday_day_month_no_year = 0x7f0d0115;

        public static final int full_wday_month_day_no_year = 0x7f0d010e;

        public static final int goto_apps = 0x7f0d00c4;

        public static final int goto_apps_later = 0x7f0d00c6;

        public static final int goto_apps_now = 0x7f0d00c5;

        public static final int goto_apps_update_title = 0x7f0d00c3;

        public static final int graph_button_tts = 0x7f0d0098;

        public static final int hazy = 0x7f0d005f;

        public static final int hazy_sunshine = 0x7f0d0044;

        public static final int hero_widget = 0x7f0d010c;

        public static final int highest_tmep_tts = 0x7f0d009d;

        public static final int hint_jpn_text = 0x7f0d0107;

        public static final int hint_search_cities = 0x7f0d0025;

        public static final int home = 0x7f0d00cf;

        public static final int hot = 0x7f0d0059;

        public static final int ice = 0x7f0d0055;

        public static final int inform_enable_current_location = 0x7f0d002a;

        public static final int inform_refresh_when_entering_k = 0x7f0d007f;

        public static final int intermittent_clouds = 0x7f0d0043;

        public static final int last_updated_text = 0x7f0d003b;

        public static final int last_updated_tts = 0x7f0d003c;

        public static final int list_tts = 0x7f0d0085;

        public static final int list_view_tts = 0x7f0d0086;

        public static final int loading_message = 0x7f0d001e;

        public static final int lowest_tmep_tts = 0x7f0d009e;

        public static final int map_all = 0x7f0d00ff;

        public static final int map_mark = 0x7f0d0101;

        public static final int map_my = 0x7f0d0100;

        public static final int map_search_message = 0x7f0d003a;

        public static final int map_search_title = 0x7f0d0039;

        public static final int max_item_saved_message = 0x7f0d0023;

        public static final int menu_add_title = 0x7f0d0001;

        public static final int menu_back_tts = 0x7f0d0097;

        public static final int menu_change_orders = 0x7f0d0003;

        public static final int menu_change_orders_tts = 0x7f0d0096;

        public static final int menu_city_list_title = 0x7f0d0000;

        public static final int menu_current_city_show = 0x7f0d0004;

        public static final int menu_delete_title = 0x7f0d0002;

        public static final int menu_edit_title = 0x7f0d0007;

        public static final int menu_overflow_title_tts = 0x7f0d008c;

        public static final int menu_refresh_title = 0x7f0d0066;

        public static final int menu_search_title = 0x7f0d0005;

        public static final int menu_setDefaultLocation_title = 0x7f0d0062;

        public static final int menu_settings_auto_scroll = 0x7f0d0010;

        public static final int menu_settings_background_video = 0x7f0d00f5;

        public static final int menu_settings_background_video_repeat = 0x7f0d00f0;

        public static final int menu_settings_bottom_icon_animation = 0x7f0d00f3;

        public static final int menu_settings_city_select_animation = 0x7f0d00fb;

        public static final int menu_settings_cube_animation = 0x7f0d00f7;

        public static final int menu_settings_edge_screen = 0x7f0d00eb;

        public static final int menu_settings_icon_animation = 0x7f0d00f6;

        public static final int menu_settings_icon_animation_repeat = 0x7f0d00f1;

        public static final int menu_settings_lockscreen = 0x7f0d0114;

        public static final int menu_settings_lockscreen_and_s_view_cover = 0x7f0d00ec;

        public static final int menu_settings_notification_message = 0x7f0d00aa;

        public static final int menu_settings_notification_set_time = 0x7f0d00ab;

        public static final int menu_settings_notification_setting = 0x7f0d00a8;

        public static final int menu_settings_notifications = 0x7f0d00a9;

        public static final int menu_settings_s_planner = 0x7f0d00ed;

        public static final int menu_settings_scroll_change_city = 0x7f0d00f4;

        public static final int menu_settings_set_duration_time = 0x7f0d00fe;

        public static final int menu_settings_subtitle_Show_weather_information = 0x7f0d00ea;

        public static final int menu_settings_subtitle_currentloaction = 0x7f0d0013;

        public static final int menu_settings_subtitle_effect = 0x7f0d00ef;

        public static final int menu_settings_subtitle_general = 0x7f0d0011;

        public static final int menu_settings_title = 0x7f0d0006;

        public static final int menu_settings_title_bg_alpha = 0x7f0d00fd;

        public static final int menu_settings_title_tts = 0x7f0d008b;

        public static final int menu_settings_today_infor_animation = 0x7f0d00f8;

        public static final int menu_settings_unit = 0x7f0d000f;

        public static final int menu_settings_update = 0x7f0d0012;

        public static final int menu_settings_weather_effect = 0x7f0d00f2;

        public static final int menu_settings_widget_background = 0x7f0d0014;

        public static final int menu_settings_widget_bg_alpha_effect = 0x7f0d00fc;

        public static final int menu_settings_widget_city_change_animation = 0x7f0d00fa;

        public static final int menu_settings_widget_icon_animation = 0x7f0d00f9;

        public static final int message_added_to_my_city = 0x7f0d0024;

        public static final int message_data_connection = 0x7f0d0030;

        public static final int message_data_roaming = 0x7f0d0037;

        public static final int message_delete_current_city = 0x7f0d009a;

        public static final int message_donot_show = 0x7f0d0031;

        public static final int message_location_service_not_available = 0x7f0d010d;

        public static final int message_network_connnection_failed = 0x7f0d001f;

        public static final int message_network_unavailable = 0x7f0d0020;

        public static final int message_no_search_result = 0x7f0d0026;

        public static final int message_no_search_result_k = 0x7f0d0027;

        public static final int message_not_enough_space = 0x7f0d00a5;

        public static final int message_service_not_available = 0x7f0d0021;

        public static final int message_shake_guide = 0x7f0d0073;

        public static final int message_shake_guide_exceptkies = 0x7f0d0074;

        public static final int message_some_city_names_are_supported_in_english_only = 0x7f0d00d0;

        public static final int minus_tts = 0x7f0d008d;

        public static final int more = 0x7f0d003e;

        public static final int more_options = 0x7f0d003f;

        public static final int more_tts = 0x7f0d0088;

        public static final int mostly_clear = 0x7f0d005d;

        public static final int mostly_cloudy = 0x7f0d0045;

        public static final int mostly_cloudy_with_flurries = 0x7f0d0051;

        public static final int mostly_cloudy_with_showers = 0x7f0d004a;

        public static final int mostly_cloudy_with_snow = 0x7f0d0054;

        public static final int mostly_cloudy_with_thunder_showers = 0x7f0d004d;

        public static final int mostly_sunny = 0x7f0d0041;

        public static final int no_new_software_updates_available = 0x7f0d00d5;

        public static final int noti = 0x7f0d00d9;

        public static final int notice_accurate_location_detection_msg = 0x7f0d002c;

        public static final int notice_gps_trun_off_message_verizon = 0x7f0d002e;

        public static final int notice_gps_turn_off_message = 0x7f0d002d;

        public static final int notification_daytime = 0x7f0d00c9;

        public static final int notification_nighttime = 0x7f0d00ca;

        public static final int notification_no_set_time_msg = 0x7f0d00c2;

        public static final int notification_touch_widget_popup_content = 0x7f0d00cb;

        public static final int notification_touch_widget_popup_content_for_one_hour_interval = 0x7f0d00cc;

        public static final int notimsg_Hail_Probability = 0x7f0d00ae;

        public static final int notimsg_Precipitation_Probability = 0x7f0d00af;

        public static final int notimsg_Rain_Probability = 0x7f0d00ac;

        public static final int notimsg_Snow_Probability = 0x7f0d00ad;

        public static final int notimsg_amount = 0x7f0d00b0;

        public static final int notimsg_inch = 0x7f0d00b1;

        public static final int off_text = 0x7f0d00e6;

        public static final int on_text = 0x7f0d00e5;

        public static final int partly_cloudy = 0x7f0d005e;

        public static final int partly_cloudy_with_showers = 0x7f0d0061;

        public static final int partly_cloudy_with_thunder_showers = 0x7f0d0060;

        public static final int partly_sunny = 0x7f0d0042;

        public static final int partly_sunny_with_flurries = 0x7f0d0052;

        public static final int partly_sunny_with_showers = 0x7f0d004b;

        public static final int partly_sunny_with_thunder_showers = 0x7f0d004e;

        public static final int percent_tts = 0x7f0d00a3;

        public static final int probability_of_rain_text = 0x7f0d00b4;

        public static final int rain = 0x7f0d004f;

        public static final int rain_and_snow_mixed = 0x7f0d0058;

        public static final int realfeel_text = 0x7f0d00b3;

        public static final int realfeel_tts = 0x7f0d00a2;

        public static final int refresh_button = 0x7f0d0087;

        public static final int refresh_message = 0x7f0d006b;

        public static final int refresh_time_12h = 0x7f0d0019;

        public static final int refresh_time_1h = 0x7f0d0016;

        public static final int refresh_time_24h = 0x7f0d001a;

        public static final int refresh_time_3h = 0x7f0d0017;

        public static final int refresh_time_6h = 0x7f0d0018;

        public static final int refresh_time_none = 0x7f0d0015;

        public static final int runtime_location_permission_desc = 0x7f0d0111;

        public static final int save_button = 0x7f0d007c;

        public static final int search_query_tts = 0x7f0d0082;

        public static final int search_tts = 0x7f0d008e;

        public static final int search_up_to_characters_allowed = 0x7f0d0112;

        public static final int searchadd_tts = 0x7f0d008f;

        public static final int seconds = 0x7f0d006f;

        public static final int select_all_text = 0x7f0d0065;

        public static final int select_button = 0x7f0d006d;

        public static final int senset_text = 0x7f0d00b7;

        public static final int set_default_location = 0x7f0d00d1;

        public static final int setting_no = 0x7f0d0068;

        public static final int setting_yes = 0x7f0d0067;

        public static final int showers = 0x7f0d0049;

        public static final int sleet = 0x7f0d0056;

        public static final int slog = 0x7f0d0103;

        public static final int slog_all_logs = 0x7f0d0104;

        public static final int slog_err_log = 0x7f0d0105;

        public static final int slog_log_off = 0x7f0d0106;

        public static final int snow = 0x7f0d0053;

        public static final int software_update = 0x7f0d00d3;

        public static final int software_update_nitice = 0x7f0d00d7;

        public static final int some_selected_text = 0x7f0d00ce;

        public static final int stms_appgroup = 0x7f0d0110;

        public static final int sunny = 0x7f0d0040;

        public static final int sunrise_sunset = 0x7f0d00b2;

        public static final int sunrise_text = 0x7f0d00b6;

        public static final int table_button_tts = 0x7f0d0099;

        public static final int temp_delete_current_location = 0x7f0d010f;

        public static final int thunderstorms = 0x7f0d004c;

        public static final int tick_box_tts = 0x7f0d0093;

        public static final int ticked_tts = 0x7f0d0094;

        public static final int time_am = 0x7f0d00a6;

        public static final int time_pm = 0x7f0d00a7;

        public static final int today = 0x7f0d00c7;

        public static final int tomorrow = 0x7f0d00c8;

        public static final int transparency_text = 0x7f0d00dd;

        public static final int unable_to_receive_info_msg = 0x7f0d00e4;

        public static final int unselect_all_text = 0x7f0d00cd;

        public static final int unticked_tts = 0x7f0d0095;

        public static final int update = 0x7f0d00d8;

        public static final int use_current_location_agree_popup = 0x7f0d00e1;

        public static final int use_current_location_off_alert_popup = 0x7f0d00e2;

        public static final int uv_index_text = 0x7f0d00b5;

        public static final int weather_map = 0x7f0d003d;

        public static final int weather_map_tts = 0x7f0d0089;

        public static final int windy = 0x7f0d005b;

        public static final int year_text = 0x7f0d00db;
    }

    public static final class style {

        public static final int AccountingDialogTitle = 0x7f0e000a;

        public static final int ActionBarCityListAndDelete = 0x7f0e000b;

        public static final int CustomActionBar = 0x7f0e0002;

        public static final int CustomActionBarStyleForDetail = 0x7f0e0010;

        public static final int DeviceDefaultCheckBoxPreference = 0x7f0e0011;

        public static final int DeviceDefaultNoIndicator = 0x7f0e000f;

        public static final int DeviceDefaultNoTitle = 0x7f0e0000;

        public static final int DeviceDefaultNoTitleNoIndicator = 0x7f0e000e;

        public static final int DeviceDefaultTitle = 0x7f0e0001;

        public static final int DropDownListViewStyle = 0x7f0e000c;

        public static final int NoCloseButton = 0x7f0e000d;

        public static final int TwSoftkeyItemStyle = 0x7f0e0005;

        public static final int TwTextAppearanceListOneLine = 0x7f0e0007;

        public static final int TwTextAppearanceListTwoLinePrimary = 0x7f0e0008;

        public static final int TwTextAppearanceListTwoLineSecondary = 0x7f0e0009;

        public static final int TwTextAppearanceSoftkey = 0x7f0e0006;

        public static final int customActionBarStyle = 0x7f0e0003;

        public static final int customActionOverflowButtonStyle = 0x7f0e0004;
    }

    public static final class styleable {

        public static final int[] CustTextView = {
            0x7f010004,             0x7f010005,             0x7f010006
        };

        public static final int CustTextView_textStroke = 0x00000000;

        public static final int CustTextView_textStrokeColor = 0x00000002;

        public static final int CustTextView_textStrokeWidth = 0x00000001;

        public static final int[] NotiSwitchPreference = {
        };

        public static final int[] TwSoftkeyItem = {
            0x7f010001,             0x7f010002,             0x7f010003
        };

        public static final int TwSoftkeyItem_twSoftkeyItemImage = 0x00000002;

        public static final int TwSoftkeyItem_twSoftkeyItemText = 0x00000001;

        public static final int TwSoftkeyItem_twSoftkeyItemType = 0x00000000;

        public static final int[] TwTheme = {
            0x7f010000
        };

        public static final int TwTheme_twSoftkeyItemStyle = 0x00000000;

        public static final int[] default_gallery = {
            0x0101004c
        };

        public static final int default_gallery_android_galleryItemBackground = 0x00000000;
    }

    public static final class xml {

        public static final int hero_widget_easy_widget_provider = 0x7f050000;

        public static final int searchable = 0x7f050001;

        public static final int supportcellsizeinfo = 0x7f050002;

        public static final int surface_view_widget_size_info = 0x7f050003;
    }
}

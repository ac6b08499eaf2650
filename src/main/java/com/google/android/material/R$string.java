/*
 * Holds a fixed table of public int constants, one per string entry, each pairing a name with a
 * numeric identifier that other code reads instead of writing the number itself. Nothing here
 * changes at run time and no call order applies: every member is a static final field set from an
 * int literal, so reading one only requires the class to be loaded, never instantiated. Because
 * each initializer is a constant expression, the Java compiler copies the value into every class
 * that reads it, so editing a number here reaches those callers only when they are recompiled. The
 * values rise strictly in declaration order, and no two fields share a value.
 */
package com.google.android.material;

/**
 * Declared final, so it cannot be subclassed; the implicit public constructor still exists, but an
 * instance adds nothing because every member is static.
 */
public final class R$string {
    /**
     * The fields from here down to abc_toolbar_collapse_description step by exactly one: there are
     * 27 of them, running from 2131623938 to 2131623964, a span of 26.
     */
    public static final int abc_action_bar_home_description = 2131623938;
    public static final int abc_action_bar_up_description = 2131623939;
    public static final int abc_action_menu_overflow_description = 2131623940;
    public static final int abc_action_mode_done = 2131623941;
    public static final int abc_activity_chooser_view_see_all = 2131623942;
    public static final int abc_activitychooserview_choose_application = 2131623943;
    public static final int abc_capital_off = 2131623944;
    public static final int abc_capital_on = 2131623945;
    public static final int abc_menu_alt_shortcut_label = 2131623946;
    public static final int abc_menu_ctrl_shortcut_label = 2131623947;
    public static final int abc_menu_delete_shortcut_label = 2131623948;
    public static final int abc_menu_enter_shortcut_label = 2131623949;
    public static final int abc_menu_function_shortcut_label = 2131623950;
    public static final int abc_menu_meta_shortcut_label = 2131623951;
    public static final int abc_menu_shift_shortcut_label = 2131623952;
    public static final int abc_menu_space_shortcut_label = 2131623953;
    public static final int abc_menu_sym_shortcut_label = 2131623954;
    public static final int abc_prepend_shortcut_label = 2131623955;
    public static final int abc_search_hint = 2131623956;
    public static final int abc_searchview_description_clear = 2131623957;
    public static final int abc_searchview_description_query = 2131623958;
    public static final int abc_searchview_description_search = 2131623959;
    public static final int abc_searchview_description_submit = 2131623960;
    public static final int abc_searchview_description_voice = 2131623961;
    public static final int abc_shareactionprovider_share_with = 2131623962;
    public static final int abc_shareactionprovider_share_with_application = 2131623963;
    public static final int abc_toolbar_collapse_description = 2131623964;
    /**
     * The step of one is not kept across the whole table: this value, 2131623967, is three above
     * the previous field's 2131623964. Code must therefore not derive a field's value from its
     * position or from a neighbour's value.
     */
    public static final int appbar_scrolling_view_behavior = 2131623967;
    public static final int bottom_sheet_behavior = 2131623968;
    public static final int bottomsheet_action_expand_halfway = 2131623969;
    public static final int character_counter_content_description = 2131623970;
    public static final int character_counter_overflowed_content_description = 2131623971;
    public static final int character_counter_pattern = 2131623972;
    public static final int chip_text = 2131623973;
    public static final int clear_text_end_icon_content_description = 2131623974;
    /**
     * Another jump: clear_text_end_icon_content_description is 2131623974, and this field is
     * 2131623996, twenty-two higher.
     */
    public static final int error_icon_content_description = 2131623996;
    public static final int exposed_dropdown_menu_content_description = 2131623998;
    public static final int fab_transformation_scrim_behavior = 2131623999;
    public static final int fab_transformation_sheet_behavior = 2131624000;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624011;
    public static final int icon_content_description = 2131624012;
    public static final int item_view_role_description = 2131624013;
    /**
     * The twenty fields from here through material_timepicker_text_input_mode_description step by
     * one, from 2131624015 to 2131624034.
     */
    public static final int material_clock_display_divider = 2131624015;
    public static final int material_clock_toggle_content_description = 2131624016;
    public static final int material_hour_selection = 2131624017;
    public static final int material_hour_suffix = 2131624018;
    public static final int material_minute_selection = 2131624019;
    public static final int material_minute_suffix = 2131624020;
    public static final int material_motion_easing_accelerated = 2131624021;
    public static final int material_motion_easing_decelerated = 2131624022;
    public static final int material_motion_easing_emphasized = 2131624023;
    public static final int material_motion_easing_linear = 2131624024;
    public static final int material_motion_easing_standard = 2131624025;
    public static final int material_slider_range_end = 2131624026;
    public static final int material_slider_range_start = 2131624027;
    public static final int material_timepicker_am = 2131624028;
    public static final int material_timepicker_clock_mode_description = 2131624029;
    public static final int material_timepicker_hour = 2131624030;
    public static final int material_timepicker_minute = 2131624031;
    public static final int material_timepicker_pm = 2131624032;
    public static final int material_timepicker_select_time = 2131624033;
    public static final int material_timepicker_text_input_mode_description = 2131624034;
    /**
     * The thirty-five fields from here through mtrl_picker_toggle_to_year_selection step by one,
     * from 2131624060 to 2131624094. As compile-time constants, any of these may serve as a case
     * label in a switch over an int id, and because the values are distinct such labels never
     * collide.
     */
    public static final int mtrl_badge_numberless_content_description = 2131624060;
    public static final int mtrl_chip_close_icon_content_description = 2131624061;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131624062;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131624063;
    public static final int mtrl_picker_a11y_next_month = 2131624064;
    public static final int mtrl_picker_a11y_prev_month = 2131624065;
    public static final int mtrl_picker_announce_current_selection = 2131624066;
    public static final int mtrl_picker_cancel = 2131624067;
    public static final int mtrl_picker_confirm = 2131624068;
    public static final int mtrl_picker_date_header_selected = 2131624069;
    public static final int mtrl_picker_date_header_title = 2131624070;
    public static final int mtrl_picker_date_header_unselected = 2131624071;
    public static final int mtrl_picker_day_of_week_column_header = 2131624072;
    public static final int mtrl_picker_invalid_format = 2131624073;
    public static final int mtrl_picker_invalid_format_example = 2131624074;
    public static final int mtrl_picker_invalid_format_use = 2131624075;
    public static final int mtrl_picker_invalid_range = 2131624076;
    public static final int mtrl_picker_navigate_to_year_description = 2131624077;
    public static final int mtrl_picker_out_of_range = 2131624078;
    public static final int mtrl_picker_range_header_only_end_selected = 2131624079;
    public static final int mtrl_picker_range_header_only_start_selected = 2131624080;
    public static final int mtrl_picker_range_header_selected = 2131624081;
    public static final int mtrl_picker_range_header_title = 2131624082;
    public static final int mtrl_picker_range_header_unselected = 2131624083;
    public static final int mtrl_picker_save = 2131624084;
    public static final int mtrl_picker_text_input_date_hint = 2131624085;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131624086;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131624087;
    public static final int mtrl_picker_text_input_day_abbr = 2131624088;
    public static final int mtrl_picker_text_input_month_abbr = 2131624089;
    public static final int mtrl_picker_text_input_year_abbr = 2131624090;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131624091;
    public static final int mtrl_picker_toggle_to_day_selection = 2131624092;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131624093;
    public static final int mtrl_picker_toggle_to_year_selection = 2131624094;
    /**
     * These five fields step by one, from 2131624099 to 2131624103.
     */
    public static final int password_toggle_content_description = 2131624099;
    public static final int path_password_eye = 2131624100;
    public static final int path_password_eye_mask_strike_through = 2131624101;
    public static final int path_password_eye_mask_visible = 2131624102;
    public static final int path_password_strike_through = 2131624103;
    public static final int search_menu_title = 2131624106;
    /**
     * The table ends at 2131624108. Subtracting the first value, 2131623938, gives 170, even
     * though this is only the 104th field, so a value cannot be used as an index into the
     * declaration order.
     */
    public static final int status_bar_notification_info_overflow = 2131624108;
}

/*
 * Holds int identifiers for drawables: one public static final int field per name, and no methods
 * or other state. Callers read the fields statically by name. Most fields get their value inline,
 * which makes them compile-time constants that the Java compiler copies into every class reading
 * them. Four fields are blank finals that the static initializer at the end assigns, so readers
 * load those four from this class at run time, after it has been initialized. The values rise
 * strictly from each field to the next one down the list, so no two fields share a value.
 */
package androidx.mediarouter;

/**
 * Being abstract, the class cannot be instantiated with new. It declares no constructor, so the
 * compiler supplies a default one, and it has no instance members, so every use goes through the
 * static fields.
 */
public abstract class R$drawable {

	/**
	 * Each field initialized inline like this one is a constant variable. Its value is copied into
	 * any class that reads it, so a changed value reaches those classes only when they are
	 * recompiled. Reading such a field does not run this class's static initializer.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
	public static final int abc_action_bar_item_background_material = 0x7f070007;
	public static final int abc_btn_borderless_material = 0x7f070008;
	public static final int abc_btn_check_material = 0x7f070009;
	public static final int abc_btn_check_material_anim = 0x7f07000a;
	/**
	 * The numeric suffixes _000 and _015 are kept as written. The two fields take adjacent values,
	 * 0x7f07000b and 0x7f07000c, in the same order as their names sort.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
	public static final int abc_btn_colored_material = 0x7f07000d;
	public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
	public static final int abc_btn_radio_material = 0x7f07000f;
	public static final int abc_btn_radio_material_anim = 0x7f070010;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
	/**
	 * The abc_cab_ names sort internal_bg, then top_material, then top_mtrl_alpha, and their
	 * values follow that order: 0x7f070015, 0x7f070016, 0x7f070017.
	 */
	public static final int abc_cab_background_internal_bg = 0x7f070015;
	public static final int abc_cab_background_top_material = 0x7f070016;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
	public static final int abc_control_background_material = 0x7f070018;
	public static final int abc_dialog_material_background = 0x7f070019;
	public static final int abc_edit_text_material = 0x7f07001a;
	public static final int abc_ic_ab_back_material = 0x7f07001b;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
	public static final int abc_ic_clear_material = 0x7f07001d;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
	public static final int abc_ic_go_search_api_material = 0x7f07001f;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
	public static final int abc_ic_menu_overflow_material = 0x7f070022;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
	public static final int abc_ic_search_api_material = 0x7f070026;
	public static final int abc_ic_voice_search_api_material = 0x7f070027;
	public static final int abc_item_background_holo_dark = 0x7f070028;
	public static final int abc_item_background_holo_light = 0x7f070029;
	public static final int abc_list_divider_material = 0x7f07002a;
	public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
	public static final int abc_list_focused_holo = 0x7f07002c;
	public static final int abc_list_longpressed_holo = 0x7f07002d;
	public static final int abc_list_pressed_holo_dark = 0x7f07002e;
	public static final int abc_list_pressed_holo_light = 0x7f07002f;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
	public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
	public static final int abc_list_selector_holo_dark = 0x7f070034;
	public static final int abc_list_selector_holo_light = 0x7f070035;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
	public static final int abc_popup_background_mtrl_mult = 0x7f070037;
	public static final int abc_ratingbar_indicator_material = 0x7f070038;
	public static final int abc_ratingbar_material = 0x7f070039;
	public static final int abc_ratingbar_small_material = 0x7f07003a;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
	public static final int abc_seekbar_thumb_material = 0x7f070040;
	public static final int abc_seekbar_tick_mark_material = 0x7f070041;
	public static final int abc_seekbar_track_material = 0x7f070042;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
	public static final int abc_spinner_textfield_background_material = 0x7f070044;
	/**
	 * Values keep rising here, but the step from the field above is three (0x7f070044 to
	 * 0x7f070047), not one. A value therefore cannot be worked out by adding an offset to a
	 * neighbour across such a step.
	 */
	public static final int abc_switch_thumb_material = 0x7f070047;
	public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
	public static final int abc_tab_indicator_material = 0x7f070049;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
	public static final int abc_text_cursor_material = 0x7f07004b;
	/**
	 * The step from abc_text_cursor_material is four (0x7f07004b to 0x7f07004f). abc_text_cursor
	 * still comes first because '_' sorts before 'f'.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
	public static final int abc_textfield_search_material = 0x7f070053;
	public static final int abc_vector_test = 0x7f070054;
	/**
	 * The btn_ names continue the rising order, starting at 0x7f070057, three above the last abc_
	 * value, 0x7f070054.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f070057;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070058;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f070059;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07005a;
	public static final int btn_radio_off_mtrl = 0x7f07005b;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07005c;
	public static final int btn_radio_on_mtrl = 0x7f07005d;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07005e;
	/**
	 * For each plain _dark/_light pair in the ic_ group, the dark name sorts first and gets the
	 * lower of two adjacent values. For example, ic_audiotrack_dark is 0x7f07007a and
	 * ic_audiotrack_light is 0x7f07007b.
	 */
	public static final int ic_audiotrack_dark = 0x7f07007a;
	public static final int ic_audiotrack_light = 0x7f07007b;
	public static final int ic_checked_checkbox = 0x7f07007c;
	public static final int ic_dialog_close_dark = 0x7f07007e;
	public static final int ic_dialog_close_light = 0x7f07007f;
	/**
	 * The sixteen ic_group_collapse_NN fields run from 00 to 15 with no step larger than one. Each
	 * value is 0x7f070081 plus NN, so 07 gives 0x7f070088 and 15 gives 0x7f070090.
	 */
	public static final int ic_group_collapse_00 = 0x7f070081;
	public static final int ic_group_collapse_01 = 0x7f070082;
	public static final int ic_group_collapse_02 = 0x7f070083;
	public static final int ic_group_collapse_03 = 0x7f070084;
	public static final int ic_group_collapse_04 = 0x7f070085;
	public static final int ic_group_collapse_05 = 0x7f070086;
	public static final int ic_group_collapse_06 = 0x7f070087;
	public static final int ic_group_collapse_07 = 0x7f070088;
	public static final int ic_group_collapse_08 = 0x7f070089;
	public static final int ic_group_collapse_09 = 0x7f07008a;
	public static final int ic_group_collapse_10 = 0x7f07008b;
	public static final int ic_group_collapse_11 = 0x7f07008c;
	public static final int ic_group_collapse_12 = 0x7f07008d;
	public static final int ic_group_collapse_13 = 0x7f07008e;
	public static final int ic_group_collapse_14 = 0x7f07008f;
	public static final int ic_group_collapse_15 = 0x7f070090;
	/**
	 * The sixteen ic_group_expand_NN fields start one above collapse_15, so each value is
	 * 0x7f070091 plus NN. For example, 09 gives 0x7f07009a and 15 gives 0x7f0700a0.
	 */
	public static final int ic_group_expand_00 = 0x7f070091;
	public static final int ic_group_expand_01 = 0x7f070092;
	public static final int ic_group_expand_02 = 0x7f070093;
	public static final int ic_group_expand_03 = 0x7f070094;
	public static final int ic_group_expand_04 = 0x7f070095;
	public static final int ic_group_expand_05 = 0x7f070096;
	public static final int ic_group_expand_06 = 0x7f070097;
	public static final int ic_group_expand_07 = 0x7f070098;
	public static final int ic_group_expand_08 = 0x7f070099;
	public static final int ic_group_expand_09 = 0x7f07009a;
	public static final int ic_group_expand_10 = 0x7f07009b;
	public static final int ic_group_expand_11 = 0x7f07009c;
	public static final int ic_group_expand_12 = 0x7f07009d;
	public static final int ic_group_expand_13 = 0x7f07009e;
	public static final int ic_group_expand_14 = 0x7f07009f;
	public static final int ic_group_expand_15 = 0x7f0700a0;
	/**
	 * Each media name comes as a dark/light pair of adjacent values. pause, play and stop follow
	 * each other in name order, from 0x7f0700a3 to 0x7f0700a8.
	 */
	public static final int ic_media_pause_dark = 0x7f0700a3;
	public static final int ic_media_pause_light = 0x7f0700a4;
	public static final int ic_media_play_dark = 0x7f0700a5;
	public static final int ic_media_play_light = 0x7f0700a6;
	public static final int ic_media_stop_dark = 0x7f0700a7;
	public static final int ic_media_stop_light = 0x7f0700a8;
	/**
	 * The ic_mr_button_connected_NN pairs run from 00 to 30, so there are 31 pairs and 62 values.
	 * The dark value is 0x7f0700a9 plus 2×NN, and the light value is one higher. For NN = 10 that
	 * gives 0xa9 + 0x14 = 0x7f0700bd for dark and 0x7f0700be for light.
	 */
	public static final int ic_mr_button_connected_00_dark = 0x7f0700a9;
	public static final int ic_mr_button_connected_00_light = 0x7f0700aa;
	public static final int ic_mr_button_connected_01_dark = 0x7f0700ab;
	public static final int ic_mr_button_connected_01_light = 0x7f0700ac;
	public static final int ic_mr_button_connected_02_dark = 0x7f0700ad;
	public static final int ic_mr_button_connected_02_light = 0x7f0700ae;
	public static final int ic_mr_button_connected_03_dark = 0x7f0700af;
	public static final int ic_mr_button_connected_03_light = 0x7f0700b0;
	public static final int ic_mr_button_connected_04_dark = 0x7f0700b1;
	public static final int ic_mr_button_connected_04_light = 0x7f0700b2;
	public static final int ic_mr_button_connected_05_dark = 0x7f0700b3;
	public static final int ic_mr_button_connected_05_light = 0x7f0700b4;
	public static final int ic_mr_button_connected_06_dark = 0x7f0700b5;
	public static final int ic_mr_button_connected_06_light = 0x7f0700b6;
	public static final int ic_mr_button_connected_07_dark = 0x7f0700b7;
	public static final int ic_mr_button_connected_07_light = 0x7f0700b8;
	public static final int ic_mr_button_connected_08_dark = 0x7f0700b9;
	public static final int ic_mr_button_connected_08_light = 0x7f0700ba;
	public static final int ic_mr_button_connected_09_dark = 0x7f0700bb;
	public static final int ic_mr_button_connected_09_light = 0x7f0700bc;
	public static final int ic_mr_button_connected_10_dark = 0x7f0700bd;
	public static final int ic_mr_button_connected_10_light = 0x7f0700be;
	public static final int ic_mr_button_connected_11_dark = 0x7f0700bf;
	public static final int ic_mr_button_connected_11_light = 0x7f0700c0;
	public static final int ic_mr_button_connected_12_dark = 0x7f0700c1;
	public static final int ic_mr_button_connected_12_light = 0x7f0700c2;
	public static final int ic_mr_button_connected_13_dark = 0x7f0700c3;
	public static final int ic_mr_button_connected_13_light = 0x7f0700c4;
	public static final int ic_mr_button_connected_14_dark = 0x7f0700c5;
	public static final int ic_mr_button_connected_14_light = 0x7f0700c6;
	/**
	 * The last connected pair, 30, ends at 0x7f0700e6, which is 0x7f0700a9 + 61 (one less than the
	 * 62 values counted from the first).
	 */
	public static final int ic_mr_button_connected_15_dark = 0x7f0700c7;
	public static final int ic_mr_button_connected_15_light = 0x7f0700c8;
	public static final int ic_mr_button_connected_16_dark = 0x7f0700c9;
	public static final int ic_mr_button_connected_16_light = 0x7f0700ca;
	public static final int ic_mr_button_connected_17_dark = 0x7f0700cb;
	public static final int ic_mr_button_connected_17_light = 0x7f0700cc;
	public static final int ic_mr_button_connected_18_dark = 0x7f0700cd;
	public static final int ic_mr_button_connected_18_light = 0x7f0700ce;
	public static final int ic_mr_button_connected_19_dark = 0x7f0700cf;
	public static final int ic_mr_button_connected_19_light = 0x7f0700d0;
	public static final int ic_mr_button_connected_20_dark = 0x7f0700d1;
	public static final int ic_mr_button_connected_20_light = 0x7f0700d2;
	public static final int ic_mr_button_connected_21_dark = 0x7f0700d3;
	public static final int ic_mr_button_connected_21_light = 0x7f0700d4;
	public static final int ic_mr_button_connected_22_dark = 0x7f0700d5;
	public static final int ic_mr_button_connected_22_light = 0x7f0700d6;
	public static final int ic_mr_button_connected_23_dark = 0x7f0700d7;
	public static final int ic_mr_button_connected_23_light = 0x7f0700d8;
	public static final int ic_mr_button_connected_24_dark = 0x7f0700d9;
	public static final int ic_mr_button_connected_24_light = 0x7f0700da;
	public static final int ic_mr_button_connected_25_dark = 0x7f0700db;
	public static final int ic_mr_button_connected_25_light = 0x7f0700dc;
	public static final int ic_mr_button_connected_26_dark = 0x7f0700dd;
	public static final int ic_mr_button_connected_26_light = 0x7f0700de;
	public static final int ic_mr_button_connected_27_dark = 0x7f0700df;
	public static final int ic_mr_button_connected_27_light = 0x7f0700e0;
	public static final int ic_mr_button_connected_28_dark = 0x7f0700e1;
	public static final int ic_mr_button_connected_28_light = 0x7f0700e2;
	public static final int ic_mr_button_connected_29_dark = 0x7f0700e3;
	public static final int ic_mr_button_connected_29_light = 0x7f0700e4;
	public static final int ic_mr_button_connected_30_dark = 0x7f0700e5;
	public static final int ic_mr_button_connected_30_light = 0x7f0700e6;
	/**
	 * The ic_mr_button_connecting_NN pairs follow straight on. The dark value is 0x7f0700e7 plus
	 * 2×NN and the light value is one higher. For NN = 30 that gives 0xe7 + 0x3c = 0x7f070123 and
	 * 0x7f070124.
	 */
	public static final int ic_mr_button_connecting_00_dark = 0x7f0700e7;
	public static final int ic_mr_button_connecting_00_light = 0x7f0700e8;
	public static final int ic_mr_button_connecting_01_dark = 0x7f0700e9;
	public static final int ic_mr_button_connecting_01_light = 0x7f0700ea;
	public static final int ic_mr_button_connecting_02_dark = 0x7f0700eb;
	public static final int ic_mr_button_connecting_02_light = 0x7f0700ec;
	public static final int ic_mr_button_connecting_03_dark = 0x7f0700ed;
	public static final int ic_mr_button_connecting_03_light = 0x7f0700ee;
	public static final int ic_mr_button_connecting_04_dark = 0x7f0700ef;
	public static final int ic_mr_button_connecting_04_light = 0x7f0700f0;
	public static final int ic_mr_button_connecting_05_dark = 0x7f0700f1;
	public static final int ic_mr_button_connecting_05_light = 0x7f0700f2;
	public static final int ic_mr_button_connecting_06_dark = 0x7f0700f3;
	public static final int ic_mr_button_connecting_06_light = 0x7f0700f4;
	public static final int ic_mr_button_connecting_07_dark = 0x7f0700f5;
	public static final int ic_mr_button_connecting_07_light = 0x7f0700f6;
	public static final int ic_mr_button_connecting_08_dark = 0x7f0700f7;
	public static final int ic_mr_button_connecting_08_light = 0x7f0700f8;
	public static final int ic_mr_button_connecting_09_dark = 0x7f0700f9;
	public static final int ic_mr_button_connecting_09_light = 0x7f0700fa;
	public static final int ic_mr_button_connecting_10_dark = 0x7f0700fb;
	public static final int ic_mr_button_connecting_10_light = 0x7f0700fc;
	public static final int ic_mr_button_connecting_11_dark = 0x7f0700fd;
	public static final int ic_mr_button_connecting_11_light = 0x7f0700fe;
	public static final int ic_mr_button_connecting_12_dark = 0x7f0700ff;
	public static final int ic_mr_button_connecting_12_light = 0x7f070100;
	public static final int ic_mr_button_connecting_13_dark = 0x7f070101;
	public static final int ic_mr_button_connecting_13_light = 0x7f070102;
	public static final int ic_mr_button_connecting_14_dark = 0x7f070103;
	public static final int ic_mr_button_connecting_14_light = 0x7f070104;
	public static final int ic_mr_button_connecting_15_dark = 0x7f070105;
	public static final int ic_mr_button_connecting_15_light = 0x7f070106;
	public static final int ic_mr_button_connecting_16_dark = 0x7f070107;
	public static final int ic_mr_button_connecting_16_light = 0x7f070108;
	public static final int ic_mr_button_connecting_17_dark = 0x7f070109;
	public static final int ic_mr_button_connecting_17_light = 0x7f07010a;
	public static final int ic_mr_button_connecting_18_dark = 0x7f07010b;
	public static final int ic_mr_button_connecting_18_light = 0x7f07010c;
	public static final int ic_mr_button_connecting_19_dark = 0x7f07010d;
	public static final int ic_mr_button_connecting_19_light = 0x7f07010e;
	public static final int ic_mr_button_connecting_20_dark = 0x7f07010f;
	public static final int ic_mr_button_connecting_20_light = 0x7f070110;
	public static final int ic_mr_button_connecting_21_dark = 0x7f070111;
	public static final int ic_mr_button_connecting_21_light = 0x7f070112;
	public static final int ic_mr_button_connecting_22_dark = 0x7f070113;
	public static final int ic_mr_button_connecting_22_light = 0x7f070114;
	public static final int ic_mr_button_connecting_23_dark = 0x7f070115;
	public static final int ic_mr_button_connecting_23_light = 0x7f070116;
	public static final int ic_mr_button_connecting_24_dark = 0x7f070117;
	public static final int ic_mr_button_connecting_24_light = 0x7f070118;
	public static final int ic_mr_button_connecting_25_dark = 0x7f070119;
	public static final int ic_mr_button_connecting_25_light = 0x7f07011a;
	public static final int ic_mr_button_connecting_26_dark = 0x7f07011b;
	public static final int ic_mr_button_connecting_26_light = 0x7f07011c;
	public static final int ic_mr_button_connecting_27_dark = 0x7f07011d;
	public static final int ic_mr_button_connecting_27_light = 0x7f07011e;
	public static final int ic_mr_button_connecting_28_dark = 0x7f07011f;
	public static final int ic_mr_button_connecting_28_light = 0x7f070120;
	public static final int ic_mr_button_connecting_29_dark = 0x7f070121;
	public static final int ic_mr_button_connecting_29_light = 0x7f070122;
	public static final int ic_mr_button_connecting_30_dark = 0x7f070123;
	public static final int ic_mr_button_connecting_30_light = 0x7f070124;
	/**
	 * The disabled and disconnected pairs continue at 0x7f070125, the value right after
	 * connecting_30_light.
	 */
	public static final int ic_mr_button_disabled_dark = 0x7f070125;
	public static final int ic_mr_button_disabled_light = 0x7f070126;
	public static final int ic_mr_button_disconnected_dark = 0x7f070127;
	public static final int ic_mr_button_disconnected_light = 0x7f070128;
	/**
	 * This name has no _dark/_light partner, so it takes a single value between disconnected_light
	 * (0x7f070128) and ic_unchecked_checkbox (0x7f07012f).
	 */
	public static final int ic_mr_button_grey = 0x7f070129;
	public static final int ic_unchecked_checkbox = 0x7f07012f;
	public static final int ic_vol_mute = 0x7f070130;
	/**
	 * Here the values follow name sort, not dark/light pairing. speaker_dark is 0x7f070131,
	 * speaker_group_dark 0x7f070132, speaker_group_light 0x7f070133 and speaker_light 0x7f070134,
	 * so a _dark field and its _light partner are not always adjacent.
	 */
	public static final int ic_vol_type_speaker_dark = 0x7f070131;
	public static final int ic_vol_type_speaker_group_dark = 0x7f070132;
	public static final int ic_vol_type_speaker_group_light = 0x7f070133;
	public static final int ic_vol_type_speaker_light = 0x7f070134;
	public static final int ic_vol_type_tv_dark = 0x7f070135;
	public static final int ic_vol_type_tv_light = 0x7f070136;
	public static final int ic_vol_unmute = 0x7f070137;
	/**
	 * The mr_button_ names sort connected, connecting, dark, dark_static, light, light_static.
	 * Their values rise in that order from 0x7f070143 to 0x7f07014a.
	 */
	public static final int mr_button_connected_dark = 0x7f070143;
	public static final int mr_button_connected_light = 0x7f070144;
	public static final int mr_button_connecting_dark = 0x7f070145;
	public static final int mr_button_connecting_light = 0x7f070146;
	public static final int mr_button_dark = 0x7f070147;
	public static final int mr_button_dark_static = 0x7f070148;
	public static final int mr_button_light = 0x7f070149;
	public static final int mr_button_light_static = 0x7f07014a;
	/**
	 * This field has no initializer, so it is a blank final, and Java requires the static block
	 * below to assign it exactly once. Because it is not a constant variable, it cannot serve as a
	 * switch case label or an annotation element value, and reading it from another class triggers
	 * this class's initialization.
	 */
	public static final int mr_cast_checkbox;
	/**
	 * This value sits one above the 0x7f07014b that the static block gives mr_cast_checkbox, so
	 * the rising order holds across the blank finals too.
	 */
	public static final int mr_cast_group_seekbar_track = 0x7f07014c;
	/**
	 * This is a second blank final with the same rules as mr_cast_checkbox. The static block gives
	 * it 0x7f07014d, which fits between the track values 0x7f07014c and 0x7f07014e.
	 */
	public static final int mr_cast_mute_button;
	public static final int mr_cast_route_seekbar_track = 0x7f07014e;
	public static final int mr_cast_stop = 0x7f07014f;
	public static final int mr_cast_thumb = 0x7f070150;
	/**
	 * The mr_dialog_ pairs run from 0x7f070151 to 0x7f070154, with each dark value directly below
	 * its light value.
	 */
	public static final int mr_dialog_close_dark = 0x7f070151;
	public static final int mr_dialog_close_light = 0x7f070152;
	public static final int mr_dialog_material_background_dark = 0x7f070153;
	public static final int mr_dialog_material_background_light = 0x7f070154;
	/**
	 * These two blank finals receive 0x7f070155 and 0x7f070156 in the static block. That places
	 * them between mr_dialog_material_background_light (0x7f070154) and mr_media_pause_dark
	 * (0x7f070157).
	 */
	public static final int mr_group_collapse;
	public static final int mr_group_expand;
	/**
	 * The mr_media_ and mr_vol_type_ pairs fill 0x7f070157 to 0x7f07015e, two adjacent values per
	 * name.
	 */
	public static final int mr_media_pause_dark = 0x7f070157;
	public static final int mr_media_pause_light = 0x7f070158;
	public static final int mr_media_play_dark = 0x7f070159;
	public static final int mr_media_play_light = 0x7f07015a;
	public static final int mr_media_stop_dark = 0x7f07015b;
	public static final int mr_media_stop_light = 0x7f07015c;
	public static final int mr_vol_type_audiotrack_dark = 0x7f07015d;
	public static final int mr_vol_type_audiotrack_light = 0x7f07015e;
	/**
	 * The notification_ names keep the rising order. bg_low and bg_normal each precede their own
	 * longer variants because a shorter name that is a prefix sorts first.
	 * notification_bg_normal_pressed (0x7f070170) and notification_icon_background (0x7f070172)
	 * differ by two.
	 */
	public static final int notification_action_background = 0x7f07016a;
	public static final int notification_bg = 0x7f07016b;
	public static final int notification_bg_low = 0x7f07016c;
	public static final int notification_bg_low_normal = 0x7f07016d;
	public static final int notification_bg_low_pressed = 0x7f07016e;
	public static final int notification_bg_normal = 0x7f07016f;
	public static final int notification_bg_normal_pressed = 0x7f070170;
	public static final int notification_icon_background = 0x7f070172;
	/**
	 * notification_template_ sorts before notification_tile_ because 'e' comes before 'i', so
	 * template_icon_bg gets 0x7f070173, template_icon_low_bg 0x7f070174 and tile_bg 0x7f070175.
	 */
	public static final int notification_template_icon_bg = 0x7f070173;
	public static final int notification_template_icon_low_bg = 0x7f070174;
	public static final int notification_tile_bg = 0x7f070175;
	public static final int notify_panel_notification_icon_bg = 0x7f070176;
	/**
	 * The tooltip pair holds the two highest values in the list, 0x7f07017b and 0x7f07017c.
	 */
	public static final int tooltip_frame_dark = 0x7f07017b;
	public static final int tooltip_frame_light = 0x7f07017c;

	// Assigned here rather than inline, so they are not compile-time constants
	static {
		// This is the only assignment of mr_cast_checkbox. Removing it leaves a blank final
		// unassigned, which is a compile error. Adding an inline initializer while keeping this
		// line is also a compile error, because a final cannot be assigned twice.
		mr_cast_checkbox = 0x7f07014b;
		// As with mr_cast_checkbox, this single assignment is required. Its value 0x7f07014d keeps
		// the list strictly rising between mr_cast_group_seekbar_track and
		// mr_cast_route_seekbar_track.
		mr_cast_mute_button = 0x7f07014d;
		// The assignments run in declaration order. The order does not matter for correctness,
		// because each one stands alone and nothing else in the block reads these fields.
		mr_group_collapse = 0x7f070155;
		// After this last step the class is fully initialized, and readers in other classes see
		// 0x7f070156 for mr_group_expand through a run-time field load rather than a copied
		// constant.
		mr_group_expand = 0x7f070156;
	}
}

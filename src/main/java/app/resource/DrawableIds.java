/*
 * Maps drawable names to int IDs through public static final fields, with no methods and no
 * instance state. Most fields carry their value on the declaration line and are compile-time
 * constants. Thirteen are blank finals that get their values in the static block at the end, so
 * those values exist only once the class has been initialized. All the values are distinct, and
 * they rise in the same order as the declarations, with gaps between some neighbours.
 */
package app.resource;

/**
 * Holds only static final ints, so each value is fixed once class initialization finishes and
 * nothing can reassign it later.
 */
public final class DrawableIds {
    /**
     * This field is initialized with a constant expression, as is every field that gets its value
     * on its own declaration line, so each is a compile-time constant. The compiler copies the
     * number into any class that reads it. If a value here changes, such a class keeps the old
     * number until it is recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230782;
    public static final int abc_action_bar_item_background_material = 2131230783;
    public static final int abc_btn_borderless_material = 2131230784;
    public static final int abc_btn_check_material = 2131230785;
    public static final int abc_btn_check_material_anim = 2131230786;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230787;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230788;
    public static final int abc_btn_colored_material = 2131230789;
    public static final int abc_btn_default_mtrl_shape = 2131230790;
    public static final int abc_btn_radio_material = 2131230791;
    public static final int abc_btn_radio_material_anim = 2131230792;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230793;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230794;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230795;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230796;
    public static final int abc_cab_background_internal_bg = 2131230797;
    public static final int abc_cab_background_top_material = 2131230798;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230799;
    public static final int abc_control_background_material = 2131230800;
    public static final int abc_dialog_material_background = 2131230801;
    public static final int abc_edit_text_material = 2131230802;
    public static final int abc_ic_ab_back_material = 2131230803;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230804;
    public static final int abc_ic_clear_material = 2131230805;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230806;
    public static final int abc_ic_go_search_api_material = 2131230807;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230808;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230809;
    public static final int abc_ic_menu_overflow_material = 2131230810;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230811;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230812;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230813;
    public static final int abc_ic_search_api_material = 2131230814;
    public static final int abc_ic_voice_search_api_material = 2131230815;
    public static final int abc_item_background_holo_dark = 2131230816;
    public static final int abc_item_background_holo_light = 2131230817;
    public static final int abc_list_divider_material = 2131230818;
    public static final int abc_list_divider_mtrl_alpha = 2131230819;
    public static final int abc_list_focused_holo = 2131230820;
    public static final int abc_list_longpressed_holo = 2131230821;
    public static final int abc_list_pressed_holo_dark = 2131230822;
    public static final int abc_list_pressed_holo_light = 2131230823;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230824;
    public static final int abc_list_selector_background_transition_holo_light = 2131230825;
    public static final int abc_list_selector_disabled_holo_dark = 2131230826;
    public static final int abc_list_selector_disabled_holo_light = 2131230827;
    public static final int abc_list_selector_holo_dark = 2131230828;
    public static final int abc_list_selector_holo_light = 2131230829;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230830;
    public static final int abc_popup_background_mtrl_mult = 2131230831;
    public static final int abc_ratingbar_indicator_material = 2131230832;
    public static final int abc_ratingbar_material = 2131230833;
    public static final int abc_ratingbar_small_material = 2131230834;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230835;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230836;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230837;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230838;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230839;
    public static final int abc_seekbar_thumb_material = 2131230840;
    public static final int abc_seekbar_tick_mark_material = 2131230841;
    public static final int abc_seekbar_track_material = 2131230842;
    public static final int abc_spinner_mtrl_am_alpha = 2131230843;
    public static final int abc_spinner_textfield_background_material = 2131230844;
    public static final int abc_star_black_48dp = 2131230845;
    public static final int abc_star_half_black_48dp = 2131230846;
    public static final int abc_switch_thumb_material = 2131230847;
    public static final int abc_switch_track_mtrl_alpha = 2131230848;
    public static final int abc_tab_indicator_material = 2131230849;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230850;
    public static final int abc_text_cursor_material = 2131230851;
    public static final int abc_text_select_handle_left_mtrl = 2131230852;
    public static final int abc_text_select_handle_middle_mtrl = 2131230853;
    public static final int abc_text_select_handle_right_mtrl = 2131230854;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230855;
    public static final int abc_textfield_default_mtrl_alpha = 2131230856;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230857;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230858;
    public static final int abc_textfield_search_material = 2131230859;
    public static final int abc_vector_test = 2131230860;
    /**
     * Neighbouring fields need not hold neighbouring numbers: abc_vector_test above is 2131230860
     * and this is 2131231037, so no value can be worked out from the one before it.
     */
    public static final int avd_hide_password = 2131231037;
    public static final int avd_show_password = 2131231038;
    public static final int btn_checkbox_checked_mtrl = 2131231187;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231188;
    public static final int btn_checkbox_unchecked_mtrl = 2131231189;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231190;
    /**
     * Six numbers are skipped here: btn_checkbox_unchecked_to_checked_mtrl_animation is 2131231190
     * and this field is 2131231197.
     */
    public static final int btn_radio_off_mtrl = 2131231197;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231198;
    public static final int btn_radio_on_mtrl = 2131231199;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231200;
    public static final int design_fab_background = 2131231807;
    public static final int design_ic_visibility = 2131231808;
    public static final int design_ic_visibility_off = 2131231809;
    /**
     * Blank final with no initializer; the static block below sets it to 2131231810. That value
     * sits between design_ic_visibility_off (2131231809) and design_snackbar_background
     * (2131231811), so the ascending order holds. Other classes read it through the field at run
     * time rather than as an inlined number.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131231811;
    /**
     * Blank final set to 2131232655 in the static block. That is below ic_clear_black_24's
     * 2131232694, so the order still ascends even though the assignment comes later in the source.
     */
    public static final int ic_arrow_back_black_24;
    public static final int ic_clear_black_24 = 2131232694;
    public static final int ic_clock_black_24dp = 2131232695;
    public static final int ic_keyboard_black_24dp = 2131232865;
    public static final int ic_m3_chip_check = 2131232872;
    public static final int ic_m3_chip_checked_circle = 2131232873;
    public static final int ic_m3_chip_close = 2131232874;
    public static final int ic_mtrl_checked_circle = 2131232884;
    public static final int ic_mtrl_chip_checked_black = 2131232885;
    public static final int ic_mtrl_chip_checked_circle = 2131232886;
    public static final int ic_mtrl_chip_close_circle = 2131232887;
    /**
     * Blank final set to 2131232922, between ic_mtrl_chip_close_circle (2131232887) and
     * m3_appbar_background (2131233075).
     */
    public static final int ic_search_black_24;
    public static final int m3_appbar_background = 2131233075;
    public static final int m3_avd_hide_password = 2131233076;
    public static final int m3_avd_show_password = 2131233077;
    public static final int m3_password_eye = 2131233078;
    public static final int m3_popupmenu_background_overlay = 2131233079;
    public static final int m3_radiobutton_ripple = 2131233080;
    public static final int m3_selection_control_ripple = 2131233081;
    public static final int m3_tabs_background = 2131233082;
    public static final int m3_tabs_line_indicator = 2131233083;
    public static final int m3_tabs_rounded_line_indicator = 2131233084;
    public static final int m3_tabs_transparent_background = 2131233085;
    public static final int material_cursor_drawable = 2131233118;
    /**
     * This blank final and material_ic_edit_black_24dp alternate with inline constants: 2131233118
     * inline, 2131233119 from the static block, 2131233120 inline, 2131233121 from the block,
     * 2131233122 inline.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131233120;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233122;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233123;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233124;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233125;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131233126;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131233127;
    public static final int mtrl_bottomsheet_drag_handle = 2131233289;
    /**
     * The three mtrl_checkbox_button blank finals take 2131233290 to 2131233292, and the next
     * inline field continues at 2131233293, so this run has no gap across the two kinds of field.
     */
    public static final int mtrl_checkbox_button;
    public static final int mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_checkbox_button_icon;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131233293;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131233294;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131233295;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131233296;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131233297;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131233298;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131233299;
    public static final int mtrl_dialog_background = 2131233300;
    /**
     * mtrl_dropdown_arrow (2131233301), mtrl_ic_arrow_drop_down (2131233302) and mtrl_ic_cancel
     * (2131233304) come from the static block. mtrl_ic_arrow_drop_up (2131233303) and
     * mtrl_ic_check_mark (2131233305) are inline between them.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131233303;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_check_mark = 2131233305;
    public static final int mtrl_ic_checkbox_checked = 2131233306;
    public static final int mtrl_ic_checkbox_unchecked = 2131233307;
    public static final int mtrl_ic_error = 2131233308;
    public static final int mtrl_ic_indeterminate = 2131233309;
    /**
     * Blank final set to 2131233310, between mtrl_ic_indeterminate (2131233309) and
     * mtrl_popupmenu_background (2131233311).
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 2131233311;
    public static final int mtrl_popupmenu_background_overlay = 2131233312;
    public static final int mtrl_switch_thumb = 2131233313;
    public static final int mtrl_switch_thumb_checked = 2131233314;
    public static final int mtrl_switch_thumb_checked_pressed = 2131233315;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131233316;
    public static final int mtrl_switch_thumb_pressed = 2131233317;
    public static final int mtrl_switch_thumb_pressed_checked = 2131233318;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131233319;
    public static final int mtrl_switch_thumb_unchecked = 2131233320;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131233321;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131233322;
    public static final int mtrl_switch_track = 2131233323;
    public static final int mtrl_switch_track_decoration = 2131233324;
    public static final int mtrl_tabs_default_indicator = 2131233325;
    /**
     * Blank final set to 2131233328. mtrl_tabs_default_indicator is 2131233325 and
     * notification_action_background is 2131233332, so there are gaps on both sides.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131233332;
    public static final int notification_bg = 2131233333;
    public static final int notification_bg_low = 2131233334;
    public static final int notification_bg_low_normal = 2131233335;
    public static final int notification_bg_low_pressed = 2131233336;
    public static final int notification_bg_normal = 2131233337;
    public static final int notification_bg_normal_pressed = 2131233338;
    public static final int notification_icon_background = 2131233339;
    /**
     * One number is skipped here: notification_icon_background is 2131233339 and this field is
     * 2131233341.
     */
    public static final int notification_template_icon_bg = 2131233341;
    public static final int notification_template_icon_low_bg = 2131233342;
    public static final int notification_tile_bg = 2131233343;
    public static final int notify_panel_notification_icon_bg = 2131233344;
    /**
     * The values jump from notify_panel_notification_icon_bg's 2131233344 to 2131233749 here, the
     * widest gap in the list.
     */
    public static final int test_level_drawable = 2131233749;
    public static final int tooltip_frame_dark = 2131233769;
    public static final int tooltip_frame_light = 2131233770;

    // Assigned here rather than inline, so these are not compile-time constants.
    static {
        // Runs once, when the class is initialized, for example on the first read of any of these
        // thirteen fields. Reading one of the inline constants from another class does not trigger
        // it, because that number was already copied in at compile time.
        design_password_eye = 2131231810;
        ic_arrow_back_black_24 = 2131232655;
        ic_search_black_24 = 2131232922;
        material_ic_calendar_black_24dp = 2131233119;
        material_ic_edit_black_24dp = 2131233121;
        // Java requires each blank final above to be definitely assigned exactly once. Dropping a
        // line here, assigning a field twice, or also giving one of these fields an inline
        // initializer will not compile.
        mtrl_checkbox_button = 2131233290;
        mtrl_checkbox_button_checked_unchecked = 2131233291;
        mtrl_checkbox_button_icon = 2131233292;
        mtrl_dropdown_arrow = 2131233301;
        mtrl_ic_arrow_drop_down = 2131233302;
        mtrl_ic_cancel = 2131233304;
        mtrl_navigation_bar_item_background = 2131233310;
        // These thirteen fields are not constant expressions. So none of them can be used as a
        // switch case label or as an annotation element value, while the inline fields can.
        navigation_empty_icon = 2131233328;
    }
}

/*
 * Holds integer ID arrays, each followed by constants that give positions within the array of the
 * same prefix. The ID values run consecutively across the arrays in declaration order, from
 * 2130771968 to 2130772011, so no value appears in two arrays. Index constants do not always
 * follow declaration order, so an attribute must be looked up through its constant and not by
 * where it is declared.
 */
package com.syvabex.themepack;

public final class StyleableIds {

    /**
     * Indices here follow declaration order, so AdsAttrs_adUnitId = 2 selects 2130771970.
     */
    public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    /**
     * Eleven IDs with indices 0 to 10, where cardUseCompatPadding is 4 and
     * cardPreventCornerOverlap is 5, the reverse of their declaration order.
     */
    public static final int[] CardView = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
            2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
    public static final int CardView_cardBackgroundColor = 0;
    public static final int CardView_cardCornerRadius = 1;
    public static final int CardView_cardElevation = 2;
    public static final int CardView_cardMaxElevation = 3;
    public static final int CardView_cardPreventCornerOverlap = 5;
    public static final int CardView_cardUseCompatPadding = 4;
    public static final int CardView_contentPadding = 6;
    /**
     * Index 10 is the last element, 2130771981.
     */
    public static final int CardView_contentPaddingBottom = 10;
    public static final int CardView_contentPaddingLeft = 7;
    public static final int CardView_contentPaddingRight = 8;
    public static final int CardView_contentPaddingTop = 9;
    /**
     * Nine IDs: ci_width = 0 selects 2130771982 and ci_gravity = 8 selects the last, 2130771990.
     */
    public static final int[] CircleIndicator = {2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
            2130771988, 2130771989, 2130771990};
    public static final int CircleIndicator_ci_animator = 3;
    public static final int CircleIndicator_ci_animator_reverse = 4;
    public static final int CircleIndicator_ci_drawable = 5;
    public static final int CircleIndicator_ci_drawable_unselected = 6;
    public static final int CircleIndicator_ci_gravity = 8;
    public static final int CircleIndicator_ci_height = 1;
    public static final int CircleIndicator_ci_margin = 2;
    public static final int CircleIndicator_ci_orientation = 7;
    public static final int CircleIndicator_ci_width = 0;
    /**
     * cab_background = 3 selects the last of the four IDs, 2130771994.
     */
    public static final int[] CommonActionBar = {2130771991, 2130771992, 2130771993, 2130771994};
    public static final int CommonActionBar_cab_background = 3;
    public static final int CommonActionBar_cab_leftIcon = 0;
    public static final int CommonActionBar_cab_rightIcon = 1;
    public static final int CommonActionBar_cab_title = 2;
    /**
     * circleMode = 0 selects 2130771995 and circleColor = 1 selects 2130771996.
     */
    public static final int[] DuProgressBar = {2130771995, 2130771996};
    public static final int DuProgressBar_circleColor = 1;
    public static final int DuProgressBar_circleMode = 0;
    /**
     * Six IDs: foreground_color = 0 selects 2130771997 and horizontal_alignment = 5 selects
     * 2130772002.
     */
    public static final int[] com_facebook_like_view = {2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
            2130772002};
    public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
    public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
    public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
    public static final int com_facebook_like_view_com_facebook_object_id = 1;
    public static final int com_facebook_like_view_com_facebook_object_type = 2;
    public static final int com_facebook_like_view_com_facebook_style = 3;
    public static final int[] com_facebook_login_view = {2130772003, 2130772004, 2130772005, 2130772006};
    public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
    public static final int com_facebook_login_view_com_facebook_login_text = 1;
    public static final int com_facebook_login_view_com_facebook_logout_text = 2;
    public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
    /**
     * preset_size = 0 selects 2130772007 and is_cropped = 1 selects 2130772008.
     */
    public static final int[] com_facebook_profile_picture_view = {2130772007, 2130772008};
    public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    /**
     * rippleCornerRadius = 0 selects 2130772009 and rippleColor = 2 selects 2130772011, the final
     * ID in the class.
     */
    public static final int[] ripple = {2130772009, 2130772010, 2130772011};
    public static final int ripple_rippleBackground = 1;
    public static final int ripple_rippleColor = 2;
    public static final int ripple_rippleCornerRadius = 0;

}

package com.shockwave.pdfium;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968970;
        public static final int fontProviderAuthority = 2130968972;
        public static final int fontProviderCerts = 2130968973;
        public static final int fontProviderFetchStrategy = 2130968974;
        public static final int fontProviderFetchTimeout = 2130968975;
        public static final int fontProviderPackage = 2130968976;
        public static final int fontProviderQuery = 2130968977;
        public static final int fontStyle = 2130968978;
        public static final int fontWeight = 2130968980;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099910;
        public static final int notification_icon_bg_color = 2131099911;
        public static final int notification_material_background_media_default_color = 2131099912;
        public static final int primary_text_default_material_dark = 2131099922;
        public static final int ripple_material_light = 2131099945;
        public static final int secondary_text_default_material_dark = 2131099947;
        public static final int secondary_text_default_material_light = 2131099948;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165294;
        public static final int compat_button_inset_vertical_material = 2131165295;
        public static final int compat_button_padding_horizontal_material = 2131165296;
        public static final int compat_button_padding_vertical_material = 2131165297;
        public static final int compat_control_corner_material = 2131165298;
        public static final int notification_action_icon_size = 2131166216;
        public static final int notification_action_text_size = 2131166217;
        public static final int notification_big_circle_margin = 2131166218;
        public static final int notification_content_margin_start = 2131166219;
        public static final int notification_large_icon_height = 2131166220;
        public static final int notification_large_icon_width = 2131166221;
        public static final int notification_main_column_padding_top = 2131166222;
        public static final int notification_media_narrow_margin = 2131166223;
        public static final int notification_right_icon_size = 2131166224;
        public static final int notification_right_side_padding_top = 2131166225;
        public static final int notification_small_icon_background_padding = 2131166226;
        public static final int notification_small_icon_size_as_large = 2131166227;
        public static final int notification_subtext_size = 2131166228;
        public static final int notification_top_pad = 2131166229;
        public static final int notification_top_pad_large_text = 2131166230;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231323;
        public static final int notification_bg = 2131231324;
        public static final int notification_bg_low = 2131231325;
        public static final int notification_bg_low_normal = 2131231326;
        public static final int notification_bg_low_pressed = 2131231327;
        public static final int notification_bg_normal = 2131231328;
        public static final int notification_bg_normal_pressed = 2131231329;
        public static final int notification_icon_background = 2131231330;
        public static final int notification_template_icon_bg = 2131231331;
        public static final int notification_template_icon_low_bg = 2131231332;
        public static final int notification_tile_bg = 2131231333;
        public static final int notify_panel_notification_icon_bg = 2131231334;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296353;
        public static final int action_container = 2131296361;
        public static final int action_divider = 2131296363;
        public static final int action_image = 2131296364;
        public static final int action_text = 2131296370;
        public static final int actions = 2131296371;
        public static final int async = 2131296429;
        public static final int blocking = 2131296474;
        public static final int cancel_action = 2131296536;
        public static final int chronometer = 2131296675;
        public static final int end_padder = 2131296869;
        public static final int forever = 2131296985;
        public static final int icon = 2131297038;
        public static final int icon_group = 2131297040;
        public static final int info = 2131297104;
        public static final int italic = 2131297134;
        public static final int line1 = 2131297291;
        public static final int line3 = 2131297293;
        public static final int media_actions = 2131297466;
        public static final int normal = 2131297587;
        public static final int notification_background = 2131297595;
        public static final int notification_main_column = 2131297596;
        public static final int notification_main_column_container = 2131297597;
        public static final int right_icon = 2131297790;
        public static final int right_side = 2131297791;
        public static final int status_bar_latest_event_content = 2131298064;
        public static final int text = 2131298104;
        public static final int text2 = 2131298106;
        public static final int time = 2131298162;
        public static final int title = 2131298175;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361813;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493295;
        public static final int notification_action_tombstone = 2131493296;
        public static final int notification_media_action = 2131493297;
        public static final int notification_media_cancel_action = 2131493298;
        public static final int notification_template_big_media = 2131493299;
        public static final int notification_template_big_media_custom = 2131493300;
        public static final int notification_template_big_media_narrow = 2131493301;
        public static final int notification_template_big_media_narrow_custom = 2131493302;
        public static final int notification_template_custom_big = 2131493303;
        public static final int notification_template_icon_group = 2131493304;
        public static final int notification_template_lines_media = 2131493305;
        public static final int notification_template_media = 2131493306;
        public static final int notification_template_media_custom = 2131493307;
        public static final int notification_template_part_chronometer = 2131493308;
        public static final int notification_template_part_time = 2131493309;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131821570;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886450;
        public static final int TextAppearance_Compat_Notification_Info = 2131886451;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886452;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886453;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886454;
        public static final int TextAppearance_Compat_Notification_Media = 2131886455;
        public static final int TextAppearance_Compat_Notification_Time = 2131886456;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886457;
        public static final int TextAppearance_Compat_Notification_Title = 2131886458;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886459;
        public static final int Widget_Compat_NotificationActionContainer = 2131886691;
        public static final int Widget_Compat_NotificationActionText = 2131886692;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968970, 2130968978, 2130968979, 2130968980, 2130969566};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}

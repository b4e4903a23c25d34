/*
 * Holds fixed integer resource identifiers for code that looks resources up by number, grouped by
 * kind in nested classes: view ids, strings, layouts, drawables, dimensions, one attribute set
 * with its positions, and animations. Each value must equal the identifier the build gives the
 * named resource, because Android resolves resources by number. A stale value finds another
 * resource or throws Resources.NotFoundException. Within a nested class all values share one upper
 * half, for example 0x7f0a for Id and 0x7f08 for Strings.
 */
package com.obbelix.util;

public final class ResourceIds {
	/**
	 * View identifiers in the 0x7f0a range, each value used once. They are not in declaration
	 * order, so a new value cannot be derived from its neighbour.
	 */
	public final static class Id {
		public final static int pull_gridview = 0x7f0a0000;
		public final static int webview = 0x7f0a0001;
		public final static int scrollview = 0x7f0a0002;
		public final static int guide_item_icon = 0x7f0a0003;
		public final static int guide_item_text_layout = 0x7f0a0004;
		public final static int guide_middle = 0x7f0a0005;
		public final static int guide_login = 0x7f0a0006;
		public final static int guide_register = 0x7f0a0007;
		public final static int skin_obbelix_titlebar = 0x7f0a0008;

		/**
		 * This block is out of name order: sub_text is 0x7f0a038c while updated_at and
		 * arrow_layout take 0x389 and 0x38b, and fl_inner below takes 0x38a. Check the whole class
		 * before reusing a number.
		 */
		public static final int pull_to_refresh_view = 0x7f0a0385;
		public static final int pull_to_refresh_progress = 0x7f0a0386;
		public static final int pull_to_refresh_image = 0x7f0a0387;
		public static final int pull_to_refresh_text = 0x7f0a0388;
		public static final int pull_to_refresh_sub_text = 0x7f0a038c;

		public static final int pull_to_refresh_updated_at = 0x7f0a0389;
		public static final int pull_to_refresh_arrow_layout = 0x7f0a038b;

		public static final int skin_pull_to_load_progress = 0x7f0a0383;
		public static final int skin_pull_to_load_text = 0x7f0a0384;

		public final static int obbelix = 0x7f0a0019;
		public final static int rotate = 0x7f0a0018;
		public final static int flip = 0x7f0a0017;
		public final static int toast_text = 0x7f0a03d4;

		public final static int fl_inner = 0x7f0a038a;
		
		/**
		 * Seven consecutive ids, 0x7f0a0010 to 0x7f0a0016, one for each name.
		 */
		public static final int both=0x7f0a0010;
		public static final int disabled=0x7f0a0011;
		public static final int manualOnly=0x7f0a0012;
		public static final int pullDownFromTop=0x7f0a0013;
		public static final int pullFromEnd=0x7f0a0014;
		public static final int pullFromStart=0x7f0a0015;
		public static final int pullUpFromBottom=0x7f0a0016;
	}

	/**
	 * String identifiers in the 0x7f08 range. Some neighbours are swapped: tap_label is 0x7f08007a
	 * but pull_label is 0x7f08007b, and release_label at 0x7c comes before refreshing_label at
	 * 0x7d.
	 */
	public final static class Strings {

		public final static int action_settings = 0x7f080075;

		public final static int app_name = 0x7f080074;
		public final static int hello_world = 0x7f080076;

		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080077;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080078;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080079;
		public static final int pull_to_refresh_pull_label = 0x7f08007b;
		public static final int pull_to_refresh_tap_label = 0x7f08007a;
		public static final int pull_to_refresh_refreshing_label = 0x7f08007d;
		public static final int pull_to_refresh_release_label = 0x7f08007c;

		public static final int error_network = 0x7f08007e;
		public final static int error_obbelix = 0x7f08007f;

		public static final int error_request_params = 0x7f080080;
		public static final int error_response_data = 0x7f080081;
		public static final int error_feed_upload = 0x7f080082;

		public static final int today = 0x7f080083;
		public static final int before_yesterday = 0x7f080084;
		public static final int yesterday = 0x7f080085;

	}

	/**
	 * Layout ids share 0x7f03; pull_to_refresh_header at 0x7f0300a0 sits between the footer at
	 * 0x9f and the horizontal header at 0xa1.
	 */
	public final static class Layout {
		public final static int pull_to_load_footer = 0x7f03009f;
		public final static int pull_to_refresh_header_horizontal = 0x7f0300a1;
		public final static int pull_to_refresh_header_vertical = 0x7f0300a2;
		public final static int pull_to_refresh_header = 0x7f0300a0;

		public final static int view_comm_toast = 0x7f0300b3;

	}

	/**
	 * Drawable ids in the 0x7f02 range; bg_toast_corners (0x34) and ic_launcher (0xc9) lie far
	 * from the pull_* run of 0xfc to 0x102.
	 */
	public final static class Drawable {
		public static final int indicator_bg_bottom = 0x7f0200db;
		public static final int indicator_bg_top = 0x7f0200dc;
		public final static int ic_launcher = 0x7f0200c9;
		public final static int pull_default_ptr_rotate = 0x7f0200fc;
		public final static int pull_indicator_arrow = 0x7f0200fd;
		public final static int pull_refresh_arrow = 0x7f0200fe;
		public final static int pull_refresh_loading = 0x7f0200ff;
		public final static int pull_refresh_progressbar = 0x7f020100;
		public final static int pull_to_refresh_header_background = 0x7f020101;
		public final static int pull_up_load = 0x7f020102;
		public final static int bg_toast_corners = 0x7f020034;
	}

	/**
	 * Dimension ids 0x7f090000 to 0x7f090005, each used once.
	 */
	public final static class Dimen {
		public final static int activity_horizontal_margin = 0x7f090005;
		public final static int header_footer_left_right_padding = 0x7f090003;
		public final static int header_footer_top_bottom_padding = 0x7f090004;
		public final static int indicator_corner_radius = 0x7f090001;
		public final static int indicator_internal_padding = 0x7f090002;
		public final static int indicator_right_padding = 0x7f090000;

	}
	
	/**
	 * Attribute identifiers of the PullToRefresh set: 19 values from 0x7f01000b to 0x7f01001d in
	 * ascending order.
	 */
	public final static class Styleable {
		public static final int[] PullToRefresh = { 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e,
				0x7f01000f, 0x7f010010, 0x7f010011,
				0x7f010012, 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017,
				0x7f010018, 0x7f010019, 0x7f01001a,
				0x7f01001b, 0x7f01001c, 0x7f01001d
				};

		/**
		 * Each PullToRefresh_* constant is a position in the array above, not an identifier.
		 * PullToRefresh_ptrMode = 4 picks 0x7f01000f, and PullToRefresh_ptrDrawableBottom = 18
		 * picks the last entry, 0x7f01001d. Positions 0 to 18 are each used exactly once. Adding
		 * an attribute therefore means keeping the array ascending and shifting every position
		 * after the new one.
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}

	/**
	 * Animation ids in the 0x7f04 range; 0x7f040026 and 0x7f040027 are not listed here.
	 */
	public final static class Anim {
		public final static int slide_in_from_bottom = 0x7f040024;
		public final static int slide_in_from_top = 0x7f040025;
		public final static int slide_out_to_bottom = 0x7f040028;
		public final static int slide_out_to_top = 0x7f040029;
	}
}

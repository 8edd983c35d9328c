package com.braronia.activity;

/**
 * Each int[] lists attribute ids, and each int constant is a slot in that array and in the
 * TypedArray built from it.
 */
public final class R$styleable {
		/**
		 * The package byte 0x01 marks a framework attribute, whose id is fixed across apps, unlike
		 * the 0x7f ids. Its only slot is index 0.
		 */
		public static final int[] Gallery1 = {
			0x0101004c
		};
		/**
		 * This is a slot index for TypedArray getters, not an attribute id.
		 */
		public static final int Gallery1_android_galleryItemBackground = 0;
		/**
		 * The values equal R$attr 0x7f010000 to 0x7f010003 in ascending order.
		 * obtainStyledAttributes expects the array sorted, and the four indices below depend on
		 * this exact order.
		 */
		public static final int[] PullToRefresh = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
        /**
         * Slot 0 reads adapterViewBackground (0x7f010000).
         */
        public static final int PullToRefresh_adapterViewBackground = 0;
		public static final int PullToRefresh_headerBackground = 1;
		public static final int PullToRefresh_headerTextColor = 2;
		/**
		 * Worked lookup: getInt(PullToRefresh_mode, ...) reads slot 3, whose attribute id is
		 * 0x7f010003. Passing that id in place of 3 reads far outside the array.
		 */
		public static final int PullToRefresh_mode = 3;
	}

package com.braronia.activity;

/**
 * Attribute ids use type byte 01. These four ids, in this order, must equal the entries of
 * R$styleable.PullToRefresh.
 */
public final class R$attr {
        public static final int adapterViewBackground=0x7f010000;
        public static final int headerBackground=0x7f010001;
        public static final int headerTextColor=0x7f010002;
        public static final int mode=0x7f010003;
    }

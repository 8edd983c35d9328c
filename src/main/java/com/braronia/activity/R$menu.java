package com.braronia.activity;

/**
 * Type byte 09 marks menus. There is a single entry, index 0; inflate it with MenuInflater.
 */
public final class R$menu {
		public static final int main=0x7f090000;
	}

/*
 * Defines six int index constants numbered 0 through 5, one for each named page or setting slot.
 */
package com.alrivel.view;

public class ConstantValues {
	public static final int HOME_FRAGMENT_INDEX = 0;
	public static final int CATEGORY_FRAGMENT_INDEX = 1;
	public static final int COLLECT_FRAGMENT_INDEX11 = 2;
	public static final int SETTING_FRAGMENT_INDEX = 3;
	public static final int SETTING_six_INDEX = 4;
	public static final int SETTING_serven_INDEX = 5;
}

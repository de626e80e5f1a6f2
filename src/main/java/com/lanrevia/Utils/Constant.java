/*
 * Shared constants: an asset font path, a sound folder name and a sound count, and string keys
 * named for category, subcategory and favorite values.
 */
package com.lanrevia.Utils;

public class Constant {

	public static final String FONT = "fonts/padauk_src.ttf";
	public static final int NUM_SOUND = 1805;
	public static final String FOLDER_SOUND = "TIESounds";
	public static final String CATEGORY = "category";
	public static final String SUB_CATEGORY = "subCategory";
	public static final String CATEGORY_NAME = "category_name";
	public static final String SUB_CAT_NAME = "sub_cat_name";
	public static final String FAVORITE_GROUP = "fav_group";
	public static final String FAV_NAME = "fav_name";
}

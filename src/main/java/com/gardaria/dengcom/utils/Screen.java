package com.gardaria.dengcom.utils;

/**
 * Process-wide filter selection. All values start null, and each filter field pairs with a _name
 * field.
 */
public class Screen {
	
	public static String price_down = null;
	public static String price_up = null;
	public static String type = null;
	public static String style = null;
	public static String brand = null;
	public static String apply_space = null;
	
	public static String type_name = null;
	public static String style_name = null;
	public static String brand_name = null;
	public static String apply_space_name = null;
	
}

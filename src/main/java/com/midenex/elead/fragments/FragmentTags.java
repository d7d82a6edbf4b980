/*
 * Holds string constants used as fragment tags, one per screen, plus a nested group for dialog
 * tags. Each value is distinct and equals its constant's name, except the dialog tag, whose value
 * adds a "_DIALOG" suffix. The outer class and the nested class both have private constructors and
 * only static members, so neither is meant to be instantiated.
 */
package com.midenex.elead.fragments;

public final class FragmentTags
{
	public static final String TAG_POSTBOARD = "TAG_POSTBOARD";
    public static final String TAG_POSTBOARD_DETAILS = "TAG_POSTBOARD_DETAILS";
    public static final String TAG_TOOLS = "TAG_TOOLS";
	public static final String TAG_CONTACT = "TAG_CONTACT";
	public static final String TAG_FOLLOW_US = "TAG_FOLLOW_US";
	public static final String TAG_INVENTORY = "TAG_INVENTORY";
	public static final String TAG_CAR_DETAILS = "TAG_CAR_DETAILS";
    public static final String TAG_HISTORY = "TAG_HISTORY";
	public static final String TAG_FILTERS = "TAG_FILTERS";
	public static final String TAG_FULL_SCREEN_MENU = "TAG_FULL_SCREEN_MENU";
    public static final String TAG_SETTINGS = "TAG_SETTINGS";
    public static final String TAG_REGISTRATION = "TAG_REGISTRATION";
    public static final String TAG_INVENTORY_IMAGE = "TAG_INVENTORY_IMAGE";
    public static final String TAG_LOYALTY = "TAG_LOYALTY";
    public static final String TAG_REGISTRATION_BENEFITS = "TAG_REGISTRATION_BENEFITS";
    public static final String TAG_LOYALTY_OFFER = "TAG_LOYALTY_OFFER";
    public static final String TAG_GARAGE = "TAG_GARAGE";
    public static final String TAG_PARKING_ASSISTANCE = "TAG_PARKING_ASSISTANCE";
    public static final String TAG_SCHEDULE_ORDER = "TAG_SCHEDULE_ORDER";
    public static final String TAG_ADD_VEHICLE = "TAG_ADD_VEHICLE";
    public static final String TAG_MAKE_A_PAYMENT = "TAG_MAKE_A_PAYMENT";
    public static final String TAG_SCHEDULE_CONFIRM = "TAG_SCHEDULE_CONFIRM";
    public static final String TAG_ABOUT = "TAG_ABOUT";

	/**
	 * A private constructor stops this holder of constants from being instantiated.
	 */
	private FragmentTags()
	{
	}

	/**
	 * Keeps dialog tags apart from screen tags. They are reached as FragmentTags.Dialogs.
	 */
	public static final class Dialogs
	{

		/**
		 * The value differs from the constant's name by its "_DIALOG" suffix, so compare against
		 * the constant, not a typed-out string.
		 */
		public static final String TAG_PASSWORD = "TAG_PASSWORD_DIALOG";

		private Dialogs()
		{
		}
	}
}

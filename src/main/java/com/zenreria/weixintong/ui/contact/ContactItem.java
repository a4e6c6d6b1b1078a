/*
 * Holds one phone number; chooseNumber shows it as a label in its list.
 */
package com.zenreria.weixintong.ui.contact;

/**
 * 联系人号码
 */
public class ContactItem {

	public String phone;
}

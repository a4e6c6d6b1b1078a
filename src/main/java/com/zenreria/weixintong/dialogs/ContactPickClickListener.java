/*
 * Dialog list handler: it takes the ContactItem at the tapped position and calls
 * ActivityUtil.callNumber with that item's phone and the phoneNumber given to the constructor.
 */
package com.zenreria.weixintong.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenreria.weixintong.ui.contact.ContactItem;

import java.util.ArrayList;

final class ContactPickClickListener implements DialogInterface.OnClickListener {

	private ArrayList contacts;
	private Activity activity;
	private String phoneNumber;

	ContactPickClickListener(ArrayList contacts, Activity activity, String phoneNumber) {
		this.contacts = contacts;
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		// The list must hold ContactItem objects in the same order as the dialog rows. Because the
		// list is raw, any other element type fails here with ClassCastException.
		ContactItem contactItem = (ContactItem) this.contacts.get(position);
		ActivityUtil.callNumber(this.activity, contactItem.phone, this.phoneNumber);
	}

}

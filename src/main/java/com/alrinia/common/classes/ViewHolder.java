package com.alrinia.common.classes;

import android.widget.ImageView;

import com.alrinia.customviews.IjoomerCheckBox;
import com.alrinia.customviews.IjoomerTextView;

/**
 * Views of one list row, filled by the ItemView that binds it.
 */
public class ViewHolder {

	/**
	 * Each ItemView sets only the fields of its own row layout; the rest stay null.
	 */
	public IjoomerTextView txtMenuItemCaption;
	public IjoomerTextView txtAdvTitle, txtAdvMessage, txtAdvUrl;
	public IjoomerTextView txtteacherName;
	public IjoomerCheckBox checkbox;
	public IjoomerTextView txtnotificationTitle;
	public ImageView imgnotificationdelete;
	public IjoomerTextView txtSentUser, txtSentMessageDate, txtSentMessageTitle, txtSentMessage;
	public ImageView imgDelete;
}

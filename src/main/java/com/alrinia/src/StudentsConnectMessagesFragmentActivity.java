/*
 * Reads a JSON object from the IN_OBJ intent extra and uses its IN_TYPE number to place either a
 * compose fragment or an inbox/sent list fragment in the lnrFragment container. prepareViews
 * depends on IN_TYPE and user_info having been filled by initComponents.
 */
package com.alrinia.src;

import com.alrinia.dubaitaxi.R;

import org.json.JSONObject;

/**
 * This class used to send and view messages.
 * 
 */
public class StudentsConnectMessagesFragmentActivity extends StudentsConnectMasterActivity {

	private int IN_TYPE;

	private StudentsConnectInboxSentFragment inboxsentFragment;

	private StudentsConnectMessageComposeFragment composeFragment;

	private JSONObject user_info;

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_fragments_view;
	}

	@Override
	public void initComponents() {

		try {

			// Any parse failure is swallowed. If IN_TYPE cannot be read, user_info stays null and
			// IN_TYPE stays 0, so prepareViews builds the compose fragment with null.
			IN_TYPE = (new JSONObject(getIntent().getStringExtra("IN_OBJ")))
					.getInt("IN_TYPE");
			user_info = new JSONObject(getIntent().getStringExtra("IN_OBJ"));
		} catch (Exception e) {

		}

	}

	@Override
	public void prepareViews() {

		// Types 1 and 2 share one field, so the title used first is kept for this activity's
		// lifetime. Any other value adds no fragment.
		switch (IN_TYPE) {
		case 0:
			if (composeFragment == null) {
				composeFragment = new StudentsConnectMessageComposeFragment(
						user_info);
			}
			addFragment(R.id.lnrFragment, composeFragment);
			break;
		case 1:
			if (inboxsentFragment == null) {
				inboxsentFragment = new StudentsConnectInboxSentFragment(
						getString(R.string.message_inbox), user_info);
			}
			addFragment(R.id.lnrFragment, inboxsentFragment);
			break;
		case 2:
			if (inboxsentFragment == null) {
				inboxsentFragment = new StudentsConnectInboxSentFragment(
						getString(R.string.message_sent), user_info);
			}
			addFragment(R.id.lnrFragment, inboxsentFragment);
			break;

		default:
			break;
		}

	}

	@Override
	public void setActionListeners() {
	}

}

/*
 * Wraps four alert-rule web-service tasks. Each method names its task, passes its arguments as
 * named fields through taskData, and leaves the answer to the given listener. The ForCL pair
 * repeat the plain read and save with parentId and companyId added.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

/**
 * The alert rule of a parent, or of an other contact's parent and company.
 */
public class AlertsSettingsDataProvider extends IjoomerWebService {

	public AlertsSettingsDataProvider(Context context) {
		super(context);
	}

	public void getAlertList(WebCallListener target) {
		// Sends no fields of its own.
		callWebService("getAlertList", taskData(), target);
	}

	public void SavePrivacySetting(String ruleId, String ruleName, String allAlertIds, String selectedIds, String status, WebCallListener target) {
		// The id lists go as the single strings the caller built.
		callWebService("SavePrivacySetting", taskData("ruleId", ruleId, "ruleName", ruleName, "allAlertIds", allAlertIds, "selectedIds", selectedIds, "status", status), target);
	}

	public void getOtherContactAlertList(String parentId, String companyId, WebCallListener target) {
		// parentId and companyId pick the rule list to read.
		callWebService("getOtherContactAlertList", taskData("parentId", parentId, "companyId", companyId), target);
	}

	public void SavePrivacySettingForCL(String ruleId, String ruleName, String allAlertIds, String selectedIds, String status, String parentId, String companyId, WebCallListener target) {
		// The same fields as SavePrivacySetting, plus parentId and companyId.
		callWebService("SavePrivacySettingForCL", taskData("ruleId", ruleId, "ruleName", ruleName, "allAlertIds", allAlertIds, "selectedIds", selectedIds, "status", status, "parentId", parentId, "companyId", companyId), target);
	}
}

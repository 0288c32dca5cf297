/*
 * Holds one alert rule's id, name and status as strings read from JSON.
 */
package com.alrinia.transportationdriver;

public class AlertRuleModel {

	public String rule_id,rule_name,status;
	public AlertRuleModel(){}
	
}

/*
 * Holds public fields for one report detail row: ids, name, status text and two flags.
 */
package com.alrinia.transportationdriver;

public class ViewReportDetailPojo {
	public int id;
	public String itemName;
	public String itemStatus;
	public String destination_id;
	public String itemId;
	public String tagId;

	public boolean status1;
	public boolean status2;

}

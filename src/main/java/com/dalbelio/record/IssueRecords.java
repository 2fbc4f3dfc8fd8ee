/*
 * Gson target; sticky is a Boolean, so an absent flag stays null rather than false.
 */
package com.dalbelio.record;

/**
 * The provider's notice.
 */
public class IssueRecords {
	public String issue_no;
	public String title;
	public String message;
	public String ok_button;
	public String cancel_button;
	public String link;
	public Boolean sticky;
}

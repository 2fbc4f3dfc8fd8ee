/*
 * Plain Gson target for the configuration response. MisterparkConfiguration.setRecords reads all
 * of it, while Theme.setRecords reads only components.home.
 */
package com.dalbelio.configuration;

/**
 * The configuration JSON of one app as Gson reads it. The components (and the theme colours in
 * components.home) are read straight into MisterparkConfiguration.Components. A refused showcase
 * sign-in answers {"error":true,"message":"..."} instead.
 */
public class MisterparkConfigurationRecords {
	public boolean error;
	public String message;

	public String appId;
	public String appSecret;
	public String bundleDisplayName;
	/** launcher, gridbar or table */
	public String rootController;
	public String[] componentsOrder;
	public int grid_x;
	public int grid_y;
	/** full, wrap or fill */
	public String iconType;
	public String splash480;
	public String splash640;
	public String homeImage480;
	public String homeImage640;
	public String email;
	public String phoneNumber;
	public MisterparkConfiguration.Components components;

	/**
	 * Check this before using the records: on a refused sign-in only error and message are filled,
	 * and the other fields keep their defaults of null and 0.
	 */
	public boolean isError() {
		return error;
	}
}

/*
 * Command "186" ad result report. The three-argument constructor copies adv_id into adv_bd_id as
 * well and sets adv_bd_app_id to an empty string. The four-argument one leaves adv_id null.
 */
package com.lanmerio.ypbasemodule.report;

public class ReportCmd186 extends ReportImpl {

	private String adv_src;
	private String adv_id;
	private String adv_bd_app_id;
	private String adv_bd_id;
	private String result;

	public ReportCmd186(String adv_src, String adv_id, String result) {
		super("186");
		this.adv_src = adv_src;
		this.adv_id = adv_id;
		this.adv_bd_app_id = "";
		this.adv_bd_id = adv_id;
		this.result = result;
	}

	public ReportCmd186(String adv_src, String adv_bd_app_id, String adv_bd_id, String result) {
		super("186");
		this.adv_src = adv_src;
		this.adv_bd_app_id = adv_bd_app_id;
		this.adv_bd_id = adv_bd_id;
		this.result = result;
	}

}

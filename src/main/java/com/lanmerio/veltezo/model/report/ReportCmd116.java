/*
 * Report record for command 116 that carries no fields of its own.
 */
package com.lanmerio.veltezo.model.report;

import com.lanmerio.ypbasemodule.report.ReportImpl;

public class ReportCmd116 extends ReportImpl {
	
	public ReportCmd116() {
		super("116");
		this.cmd = "116";
	}
}

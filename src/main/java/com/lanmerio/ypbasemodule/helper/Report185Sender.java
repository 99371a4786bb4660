/*
 * Sends a ReportCmd185 built from "2" and the module immediately.
 */
package com.lanmerio.ypbasemodule.helper;

import com.lanmerio.ypbasemodule.report.ReportCmd185;

  public class Report185Sender {

   public static void send(String module) {
      new ReportCmd185("2", module).reportImmediatelly();
   }

}

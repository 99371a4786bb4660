/*
 * Builds a ReportCmd157 for the given goods id and sends it immediately.
 */
package com.lanmerio.veltezo.util;

import com.lanmerio.ypbasemodule.report.ReportCmd157;

public class ReportHelper {

  public static void report(String goodsId) {
    ReportCmd157 reportCmd157 = new ReportCmd157(goodsId);
    reportCmd157.reportImmediatelly();
  }
}

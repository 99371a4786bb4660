/*
 * Formats contribution points for display.
 */
package com.lanmerio.veltezo.business.contribution.timer;

public class ContributionFormatter {

    private static int wanUnit = 10000;

    public static String formatPoints(double points){
        // From 100000 up, points show in units of 10000 with two decimals, so 123456 gives 12.35w;
        // below that the fraction is cut off, so 99999.9 gives 99999.
        if(points >= wanUnit*10){
            return String.format("%.2fw",points/wanUnit);
        }else{
            return ""+(int)points;
        }
    }
}

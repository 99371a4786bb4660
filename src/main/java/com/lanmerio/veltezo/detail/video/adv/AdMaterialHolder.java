/*
 * Pairs a list position with an AdDisplayHelper and a loaded flag that starts false, all held in
 * public fields.
 */
package com.lanmerio.veltezo.detail.video.adv;

public class AdMaterialHolder {
    public int position;
    public AdDisplayHelper material;
    public boolean loaded = false;

    public AdMaterialHolder(int position, AdDisplayHelper material) {
        this.position = position;
        this.material = material;
    }
}

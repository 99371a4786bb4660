/*
 * Mutable state object: the like and favourite flags and the like count can change, while the
 * follow flag is fixed at construction. The three-argument constructor leaves dzNum at 0. The
 * four-argument constructor chains to it and then sets the count.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * The like, favourite and follow state of a video, handed to the share screen and back.
 */
public class ShareVideoStatusModel implements Serializable {
    private boolean dz;
    private boolean fav;
    private boolean attentionAuthor;
    /**
     * Set only by the four-argument constructor or by setDzNum; otherwise it stays 0.
     */
    private int dzNum;

    public ShareVideoStatusModel(boolean dz, boolean fav, boolean attentionAuthor) {
        this.dz = dz;
        this.fav = fav;
        this.attentionAuthor = attentionAuthor;
    }

    public ShareVideoStatusModel(boolean dz, boolean fav, boolean attentionAuthor, int dzNum) {
        this(dz, fav, attentionAuthor);
        this.dzNum = dzNum;
    }

    public boolean isDz() {
        return dz;
    }

    public void setDz(boolean dz) {
        this.dz = dz;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public boolean isAttentionAuthor() {
        return attentionAuthor;
    }

    public int getDzNum() {
        return dzNum;
    }

    public void setDzNum(int dzNum) {
        this.dzNum = dzNum;
    }
}

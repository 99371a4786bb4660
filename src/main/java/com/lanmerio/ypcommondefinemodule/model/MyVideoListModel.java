/*
 * Gson-mapped page of videos, with "items" holding the VideoItemModel list and "pager" the paging
 * data. The protected constructor leaves both fields null until they are filled.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyVideoListModel
{
    @SerializedName("items")
    private List<VideoItemModel> items;

    @SerializedName("pager")
    private PagerEntity pager;

    protected MyVideoListModel() { }

    public List<VideoItemModel> getItems() {
        return items;
    }

    public PagerEntity getPager() {
        return pager;
    }

    public static class PagerEntity
    {
        private int current_page;
        private int page_size;
        private int total;
        private int has_more;

        /**
         * has_more is an int flag, and only exactly 1 means more, so 0 or 2 both read false.
         */
        public boolean hasMore() {
            return  1 == has_more;
        }
        public int getTotal() {
            return total;
        }
    }
}

/*
 * Serializable paging state: current page, page size, total and a has_more flag.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class PagerModel implements java.io.Serializable {
    private int current_page;
    private int page_size;
    private int total;
    private int has_more;

    public int getCurrent_page() {
        return current_page;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal() {
        return total;
    }

    public int getHas_more() {
        return has_more;
    }

    public boolean hasMore() {
        // True only for 1; a has_more of 0, 2 or -1 all give false.
        return has_more == 1;
    }
}

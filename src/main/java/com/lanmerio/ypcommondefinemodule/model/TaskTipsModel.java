/*
 * Holds the task-list tab tip as a display flag and a description. Both are set once in the
 * constructor and read back through getters, and there are no setters.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * 任务列表tab提示
 *
 */
public class TaskTipsModel extends BaseSerialModel{
    /**
     * 是否显示提示
     */
    private int is_display;
    /**
     * 描述
     */
    private String desc;
    public TaskTipsModel(int is_display, String desc) {
        this.is_display = is_display;
        this.desc = desc;
    }

    public int getIs_display() {
        return is_display;
    }

    public String getDesc() {
        return desc;
    }
}

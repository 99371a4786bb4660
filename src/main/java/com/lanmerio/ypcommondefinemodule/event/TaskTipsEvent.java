/*
 * Bundles a display text with a task tips model; both are fixed at construction, and text is
 * package-visible as well as exposed by getText.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.TaskTipsModel;

public class TaskTipsEvent {

    String text;
    private TaskTipsModel taskTipsModel;

    public TaskTipsEvent(String text,TaskTipsModel taskTipsModel) {
        this.text = text;
        this.taskTipsModel = taskTipsModel;
    }

    public String getText() {
        return text;
    }

    public TaskTipsModel getTaskTipsModel() {
        return taskTipsModel;
    }
}

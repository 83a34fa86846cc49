/*
 * Callback a screen implements to hear that a task finished; Function_Selection sends
 * TASK_UPDATE_LANGUAGE with the language tag.
 */
package com.selrivia.goalhuntingmalaysia;

public interface TaskMethod {
    void onTaskComplete(ENUM_TASK_COMPLETE_TYPE iTaskType, String... sParamToken);

}

/*
 * Base of the task parameters. functionType is fixed at construction, while getType returns 0
 * unless a subclass overrides it, as ApiErrParam does.
 */
package com.milevo.tosatcam_member.task.params;

/**
 * One background task and, posted on EventBus, its result: the function type says which request
 * it is, jsonString carries the reply's JSON.
 */
public class TaskParam {
    /** getType() of a failed task. */
    public static final int TYPE_ERROR = 41;

    private final int functionType;
    /**
     * Empty until a reply is stored.
     */
    public String jsonString = "";

    public TaskParam(int functionType) {
        this.functionType = functionType;
    }

    public int getType() {
        return 0;
    }

    public int getFunctionType() {
        return functionType;
    }
}

/*
 * Reports a failed task. getType always returns TYPE_ERROR, and unset codes stay 0 with eMsg
 * empty.
 */
package com.milevo.tosatcam_member.task.params;

/**
 * The failure of a task: vCode is the HTTP status of an error reply, wCode and eMsg tell an
 * exception.
 */
public class ApiErrParam extends TaskParam {
    public int wCode = 0;
    public int vCode = 0;
    public String eMsg = "";

    public ApiErrParam(int functionType) {
        super(functionType);
    }

    @Override
    public int getType() {
        return TYPE_ERROR;
    }
}

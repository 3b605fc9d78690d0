/*
 * Each worker loops on the shared blocking queue. It takes one task at a time and passes it, with
 * its worker id, to the handler.
 */
package com.milevo.tosatcam_member.taskrunner.queue;

import com.milevo.tosatcam_member.taskrunner.api.TaskApiHandler;
import com.milevo.tosatcam_member.task.params.TaskParam;

import java.util.concurrent.BlockingQueue;

public class TaskWorker<T> implements Runnable {
    private int workerId = 0;
    private TaskApiHandler handler;
    private final BlockingQueue<TaskParam> taskQueue;

    public TaskWorker(int workerId, BlockingQueue<TaskParam> taskQueue, TaskApiHandler handler) {
        this.workerId = workerId;
        this.taskQueue = taskQueue;
        this.handler = handler;
    }

    @Override
    public void run() {
        // An interrupt ends the loop. Any other exception from a task, such as a
        // ClassCastException from a mismatched parameter, is printed and the worker moves on to
        // the next task.
        while (!Thread.currentThread().isInterrupted()) {
            TaskParam task = null;
            try {
                task = taskQueue.take();
                if (task != null) {
                    handler.dispatchTask(task, workerId);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

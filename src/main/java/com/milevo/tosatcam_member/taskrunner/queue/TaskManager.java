package com.milevo.tosatcam_member.taskrunner.queue;

import com.milevo.tosatcam_member.taskrunner.api.TaskApiHandler;
import com.milevo.tosatcam_member.task.params.FamilyTaskParam;
import com.milevo.tosatcam_member.task.params.NormalTaskParam;
import com.milevo.tosatcam_member.task.params.TaskParam;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * One queue shared by a fixed set of worker threads. Each requestTaskN builds a param with
 * function type N and enqueues it, and results come back later as EventBus events.
 */
public class TaskManager {

    private BlockingQueue<TaskParam> taskQueue = null;  //taskParam을 stack할 queue
    private ExecutorService executor = null;
    private TaskApiHandler handler = null;  //api를 요청/응답을 처리하는 객체
    private int threadCount = 1;

    //publish with single instance
    private static volatile TaskManager instance = null;

    TaskManager() {
        init();
    }

    private void enqueue(TaskParam p) {
        try {
            // The queue is unbounded, so put never waits for space. On interrupt the flag is
            // restored and the task is dropped.
            instance.taskQueue.put(p);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized TaskManager getInstance() {
        if(instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /*
     * queue와 work thread init
     */
    private void init() {
        // Leaves one processor free but never drops below one worker. For example, 8 processors
        // give 7 workers, and 1 or 2 give 1.
        threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() -1);

        taskQueue = new LinkedBlockingQueue<TaskParam>();
        handler = new TaskApiHandler();
        //create an executor service with fixed no.of threads
        //set threads as daemon so they do not keep the application alive
        executor = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setDaemon(true);
                return thread;
            }
        });

        //submit one worker per thread so that they are always ready
        for(int i = 0; i < threadCount; i++) {
            // Each worker loops on the shared queue for good, so the pool only ever runs these
            // workers and the thread count equals the worker count.
            executor.submit(new TaskWorker(i, taskQueue, handler));
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * request Task
     * @param mShopId
     * @param mUserId
     */
    public void requestTask108(String mShopId, String mUserId) {
        FamilyTaskParam p = new FamilyTaskParam(108);
        p.setShopPaycoUser(mShopId, "", mUserId);
        enqueue(p);
    }

    public void requestTask52() {
        enqueue(new NormalTaskParam(52));
    }

    public void requestTask521() {
        enqueue(new NormalTaskParam(521));
    }

    public void requestTask53() {
        enqueue(new NormalTaskParam(53));
    }

    public void requestTask304(String shopId) {
        NormalTaskParam p = new NormalTaskParam(304);
        p.shopId = shopId;
        enqueue(p);
    }

    public void requestTask123(boolean checkBluetooth) {
        FamilyTaskParam p = new FamilyTaskParam(123);
        // checkBluetooth is not sent to the API. The handler copies it into the result event so the
        // subscriber gets the flag back.
        p.checkBluetooth = checkBluetooth;
        enqueue(p);

    }

    public void requestTask509(String shopId, String userId, String date) {
        NormalTaskParam p = new NormalTaskParam(509);
        // The handler sends shopId and date to the API. userId is only copied back into the
        // result event. The same holds for 508.
        p.shopId = shopId;
        p.userId = userId;
        p.date = date;
        enqueue(p);

    }

    public void requestTask508(String shopId, String userId, String date) {
        NormalTaskParam p = new NormalTaskParam(508);
        p.shopId = shopId;
        p.userId = userId;
        p.date = date;
        enqueue(p);
    }

    public void requestTask105() {
        enqueue(new FamilyTaskParam(105));
    }

    public void requestTask13() {
        enqueue(new NormalTaskParam(13));
    }

    public void requestTask230(boolean geoAgreed) {
        NormalTaskParam p = new NormalTaskParam(230);
        p.geoAgreed = geoAgreed;
        enqueue(p);
    }
}

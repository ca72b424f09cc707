/*
 * Keeps one shared registry of tasks keyed by id; init(Context) creates it, and getInstance()
 * returns null until init has run. createTask stores a task and hands it the manager through
 * onCreate, and removeTask drops it and calls onDestroy, which clears that link. Subclasses of
 * Task report completion through isOver().
 */
package com.talviren.marinesat.integral.toos;

import android.content.Context;
import android.support.annotation.CallSuper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 维护任务
 */
public class TaskManager {
  private static TaskManager instance;

  private Context context;

  private HashMap<Integer, Task> mTaskMap = new HashMap<>();

  private TaskManager() {
  }

  /**
   * The task is stored before onCreate runs; a task whose id is already registered replaces the
   * old one, and the old one gets no onDestroy.
   */
  public final Task createTask(Task task) {
    mTaskMap.put(task.id, task);
    task.onCreate(this);
    return task;
  }

  /**
   * The id must be registered, since remove returns null for an unknown id and onDestroy is then
   * called on null.
   */
  void removeTask(int id) {
    Task task = mTaskMap.remove(id);
    task.onDestroy();
  }

  /**
   * 更新任务状态
   */
  public void updateTask(int taskId) {

  }

  /**
   * 获取所有任务
   */
  public List<Task> allTask(){
    // Returns a copy, so callers can change the list without touching the map; the order follows
    // HashMap iteration, not creation order.
    return new ArrayList<>(mTaskMap.values());
  }



  /**
   * Each call builds a new manager, so tasks registered with the previous one are no longer
   * reachable through getInstance.
   */
  public static TaskManager init(Context context) {
    instance = new TaskManager();
    instance.context = context;
    return instance;
  }

  public static TaskManager getInstance() {
    return instance;
  }

  public static abstract class Task {
    private int id;
    private String tag;
    private TaskManager manager;
    private int count;

    public Task(int id, String tag, int count) {
      this.id = id;
      this.tag = tag;
      this.count = count;
    }

    public int getId() {
      return id;
    }

    public String getTag(){
      return tag;
    }

    public int getCount() {
      return count;
    }

    /**
     * Overrides must call super so that manager is set before updateTask is used.
     */
    @CallSuper
    protected void onCreate(TaskManager manager) {
      this.manager = manager;
    }

    @CallSuper
    protected void onDestroy() {
      manager = null;
    }

    /**
     * 判断当前任务已完成
     *
     */
    public abstract boolean isOver();

    /**
     * Works only between onCreate and onDestroy, because manager is null outside that span.
     */
    public void updateTask() {
      manager.updateTask(id);
    }
  }
}

/*
 * Converts task-center domain objects into UI model objects by copying fields one by one.
 * mapTaskList and mapTaskResult both delegate to mapTask, and mapTask and mapTaskResult delegate
 * to mapTopic. The list, task and result methods reject null input with IllegalArgumentException,
 * while mapTopic turns null into null. The mapper keeps no state between calls.
 */
package com.melrevik.ui.usercenter.mapper;

import com.melrevik.data.model.TopicItem;
import com.melrevik.ui.usercenter.Task;
import com.melrevik.ui.usercenter.TaskDoneResult;
import com.melrevik.ui.usercenter.Topic;
import com.melrevik.ui.usercenter.model.TaskCenterResult;
import com.melrevik.ui.usercenter.model.TaskModel;
import com.melrevik.util.di.PerActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class TaskCenterDataMapper {

    @Inject
    public TaskCenterDataMapper() {
    }

    /**
     * Builds a new list in the same order as the input; an empty input yields an empty list.
     */
    public List<TaskModel> mapTaskList(List<Task> tasks) {
        if (tasks == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        List<TaskModel> result = new ArrayList<>();
        // A null element makes mapTask throw, so the whole list fails rather than skipping that
        // entry.
        for (Task item : tasks) {
            result.add(mapTask(item));
        }
        return result;
    }

    /**
     * Copies each field directly; treasureDesc is assigned by reference, so the model and the task
     * share the same list object.
     */
    public TaskModel mapTask(Task task) {
        if (task == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        TaskModel model = new TaskModel();
        model.id = task.id;
        model.title = task.title;
        model.desc = task.desc;
        model.type = task.type;
        model.total = task.total;
        model.done = task.done;
        model.finished = task.finished;
        model.pointValue = task.pointValue;
        model.topicInfo = mapTopic(task.topic);
        // Only type values 1 and 2 make canShow true; for example, type 3 gives false.
        model.canShow = task.type == 1 || task.type == 2;
        model.days = task.days;
        model.treasureDesc = task.treasureDesc;
        model.dbredirect = task.dbredirect;
        return model;
    }

    public TaskCenterResult mapTaskResult(TaskDoneResult result) {
        if(result == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        TaskCenterResult taskCenterResult = new TaskCenterResult();
        // A missing task is allowed here and becomes a null model instead of reaching mapTask,
        // which would throw.
        TaskModel task =  result.task != null ? mapTask(result.task) : null;
        TopicItem topic = mapTopic(result.topic);
        taskCenterResult.task = task;
        taskCenterResult.topic = topic;
        taskCenterResult.pointValue = result.pointValue;
        taskCenterResult.type = result.type;
        taskCenterResult.message = result.message;
        return taskCenterResult;
    }

    /**
     * Unlike the other mapping methods, this one tolerates null, so tasks and results without a
     * topic map cleanly.
     */
    public TopicItem mapTopic(Topic topic) {
        if (topic == null) {
            return null;
        }

        TopicItem model = new TopicItem();
        model.topicId = topic.topicId;
        model.softId = topic.softId;
        model.title = topic.title;
        model.type = topic.type;
        model.template = topic.template;
        model.showType = topic.showType;
        // The source field imgUrl goes into the differently named img_url field on TopicItem.
        model.img_url = topic.imgUrl;
        model.imgMidUrl = topic.imgMidUrl;
        model.imgType = topic.imgType;
        model.endTime = topic.endTime;
        return model;
    }

}

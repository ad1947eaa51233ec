/*
 * Copies task and topic entities from the data layer into the Task, Topic and TaskDoneResult
 * models, field by field. toTaskItem hands its nested topic to toTopicInfo, and toPostTaskResult
 * combines both for a posted-task response. The single-item methods return null on null input,
 * while the list and result methods reject null with IllegalArgumentException.
 */
package com.melrevik.ui.usercenter.entity.mapper;

import com.melrevik.ui.usercenter.Task;
import com.melrevik.ui.usercenter.TaskDoneResult;
import com.melrevik.ui.usercenter.Topic;
import com.melrevik.ui.usercenter.entity.PostTaskEntity;
import com.melrevik.ui.usercenter.entity.TaskEntity;
import com.melrevik.ui.usercenter.entity.TopicEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Mapper class used to transform {@link TaskEntity} (in the data layer) to {@link Task} in the
 * presentation layer.
 */
@Singleton
public class TaskEntityMapper {

    /**
     * The class holds no state, so one shared injected instance serves every caller.
     */
    @Inject
    public TaskEntityMapper() {

    }

    /**
     * Returns null for a null entity; otherwise returns a new Task whose topic is null when the
     * entity has no topic info.
     */
    public Task toTaskItem(TaskEntity taskEntity) {
        Task taskItem = null;
        if (taskEntity != null) {
            taskItem = new Task();
            taskItem.id = taskEntity.id;
            taskItem.title = taskEntity.title;
            taskItem.type = taskEntity.taskType;
            taskItem.desc = taskEntity.description;
            taskItem.total = taskEntity.times;
            taskItem.done = taskEntity.finishTimes;
            // Only the value 1 counts as finished; 0, 2 or any other value gives false.
            taskItem.finished = (taskEntity.isFinish == 1);
            taskItem.pointValue = taskEntity.jifen;
            taskItem.topic = toTopicInfo(taskEntity.topicInfo);
            taskItem.days = taskEntity.days;
            taskItem.treasureDesc = taskEntity.treasureDesc;
            taskItem.dbredirect = taskEntity.dbredirect;
        }
        return taskItem;
    }

    public Topic toTopicInfo(TopicEntity topicEntity) {
        Topic topicInfo = null;
        if (topicEntity != null) {
            topicInfo = new Topic();
            topicInfo.topicId = topicEntity.topicId;
            topicInfo.softId = topicEntity.softId;
            topicInfo.title = topicEntity.title;
            topicInfo.type = topicEntity.type;
            topicInfo.template = topicEntity.template;
            topicInfo.showType = topicEntity.showType;
            // The entity's icon field fills imgUrl.
            topicInfo.imgUrl = topicEntity.icon;
            topicInfo.imgMidUrl = topicEntity.imgMidUrl;
            topicInfo.imgType = topicEntity.imgType;
            topicInfo.endTime = topicEntity.endTime;
        }
        return topicInfo;
    }

    /**
     * Null elements are not filtered out: each maps to a null Task, so the output list always has
     * the same size and order as the input.
     */
    public List<Task> toTaskItems(List<TaskEntity> taskEntities) {
        if (taskEntities == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        final List<Task> taskItems = new ArrayList<Task>();
        for (TaskEntity taskEntity : taskEntities) {
            taskItems.add(toTaskItem(taskEntity));
        }
        return taskItems;
    }

    /**
     * The nested task and announcement may be null; each then becomes a null field in the result
     * rather than an error.
     */
    public TaskDoneResult toPostTaskResult(PostTaskEntity postTaskEntity) {
        if (postTaskEntity == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        final TaskDoneResult postTaskResult = new TaskDoneResult();
        final Task dailyTask = toTaskItem(postTaskEntity.taskInfo);
        final Topic topic = toTopicInfo(postTaskEntity.announcement);
        postTaskResult.task = dailyTask;
        postTaskResult.topic = topic;
        // pointValue here is the entity's totalJifen, not the jifen of the nested task.
        postTaskResult.pointValue = postTaskEntity.totalJifen;
        postTaskResult.type = postTaskEntity.result;
        postTaskResult.message = postTaskEntity.notice;
        return postTaskResult;
    }
}

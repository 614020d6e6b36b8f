package com.solrerel.government.model;

import com.lorbera.framework.model.BaseModel;

/**
 * 首页的家庭作业记录（中学首页声明了作业列表，但没有加载它）
 */
public class HomeworkModel extends BaseModel {
}

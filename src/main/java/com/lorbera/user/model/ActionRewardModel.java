package com.lorbera.user.model;

/**
 * 行为奖励（/actionReward）的返回；暂无调用方读取其中的字段。
 */
public class ActionRewardModel {
}

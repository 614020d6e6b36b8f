package com.lorbera.user.model;

/**
 * 按卡号查到的学生信息（/checkCard/*、/getBabyInfo）；暂无调用方读取其中的字段。
 */
public class StudentInfoAboutCardModel {
}

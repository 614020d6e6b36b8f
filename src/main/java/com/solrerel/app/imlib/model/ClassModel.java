package com.solrerel.app.imlib.model;

import java.io.Serializable;

/**
 * 类型: 班级
 */
public class ClassModel implements Serializable {

    String classId;
    String className;
}

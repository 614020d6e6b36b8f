package com.solrerel.app.imlib.model;

import java.io.Serializable;

/**
 * 类型: 园丁（老师）
 */
public class EnginnerUserModel implements Serializable {

    String userId;
    String userName;
    String schoolName;
}

/*
 * Serializable model that extends BaseModel and adds one integer, successNum, read and written
 * through plain accessors.
 */
package com.solrerel.app.imlib.model;

import com.lorbera.framework.model.BaseModel;

import java.io.Serializable;

/**
 * 作用: IM 字典接口
 */
public class IMDictionaryModel extends BaseModel implements Serializable {

    int successNum;

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }
}

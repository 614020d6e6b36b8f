package com.lorbera.framework.model;

import java.io.Serializable;

/**
 * 基础数据（字典）的一项
 */
public class BaseDataModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}

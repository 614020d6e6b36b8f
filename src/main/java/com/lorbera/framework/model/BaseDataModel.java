/*
 * One id and name entry with a mutable checked flag; id and name have no setters, so only the
 * selection state changes after loading.
 */
package com.lorbera.framework.model;

import java.io.Serializable;

/**
 * 基础数据（字典）的一项；checked 是列表里的选中状态，只在本地使用
 */
public class BaseDataModel implements Serializable {
    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

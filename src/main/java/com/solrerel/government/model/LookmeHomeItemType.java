/*
 * Represents one row of the sectioned home-page list. _itemType tells which of three row kinds it
 * is: the top block, a section title or section content. A row can also carry a title name and a
 * list of CameraVipTypeModel2 entries. The fields are protected, so subclasses can set them
 * directly as well as through the setters.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 首页分类列表
 */

public class LookmeHomeItemType {
    /**
     * The three kinds are the codes 0, 1 and 2. Because _itemType defaults to 0, a row whose type
     * was never set is treated as TYPE_TOP.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM_TITLE = 1;
    public static final int TYPE_ITEM_CONTENT = 2;

    protected int _itemType;
    protected String _titleName;
    protected List<CameraVipTypeModel2> _vipDescList;

    public int get_itemType() {
        return _itemType;
    }

    public void set_itemType(int _itemType) {
        this._itemType = _itemType;
    }

    public String get_titleName() {
        return _titleName;
    }

    public void set_titleName(String _titleName) {
        this._titleName = _titleName;
    }

    /**
     * The stored list is returned itself, not copied, and stays null until set.
     */
    public List<CameraVipTypeModel2> get_vipDescList() {
        return _vipDescList;
    }

    public void set_vipDescList(List<CameraVipTypeModel2> _vipDescList) {
        this._vipDescList = _vipDescList;
    }
}

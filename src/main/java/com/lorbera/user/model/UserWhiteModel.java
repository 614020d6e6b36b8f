/*
 * Holds the profile visibility flag from the server in state.
 */
package com.lorbera.user.model;

/**
 * 资料公开状态（getUserWhite 的返回）：state 1 公开，其它为不公开。
 */
public class UserWhiteModel {

    private int state;

    public int getState() {
        return state;
    }
}

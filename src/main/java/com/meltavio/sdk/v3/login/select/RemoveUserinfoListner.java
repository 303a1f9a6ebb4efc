/*
 * Lets the owner of the account list remove a row when its delete button is tapped.
 */
package com.meltavio.sdk.v3.login.select;

import java.util.List;

/**
 * 账号下拉框里某一行点了删除: position 是该行下标, data 是下拉框的列表。
 */
public interface RemoveUserinfoListner {
    void removeuserinfosuccess(int position, List<SelectPhone> data);
}

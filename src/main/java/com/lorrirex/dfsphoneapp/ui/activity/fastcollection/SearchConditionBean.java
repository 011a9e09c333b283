/*
 * Mutable, Serializable holder of history search criteria; its setters accept any value, null
 * included, and nothing checks that the start date comes before the end date.
 */
package com.lorrirex.dfsphoneapp.ui.activity.fastcollection;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 客户采集历史的查询条件，由 SearchActivity 编辑后交回 HistoryActivity
 */
public class SearchConditionBean implements Serializable {
    /**
     * Setters keep the caller's Calendar object itself, so changing that object afterwards changes
     * the stored criteria too. Calendar and String are both Serializable, so the whole bean can be
     * written into an Intent extra.
     */
    private Calendar startDate;
    private Calendar endDate;
    private String name;
    private String phone;
    private String creator;
    private String dlrId;

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDlrId() {
        return dlrId;
    }

    public void setDlrId(String dlrId) {
        this.dlrId = dlrId;
    }
}

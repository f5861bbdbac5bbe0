package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * Holds a person's details and the customer they belong to as public string fields, with no
 * accessors or checks; any field that is not set stays null.
 */
public class ResultAgencyInfo implements JsonInterface {

    public String uid; // 唯一标识
    public String name; // 姓名
    public String age; // 年龄
    public String sex; // 性别
    public String birthday; // 出生日期

    public String customerName; // 所属客户名称
    public String customerBusinessLicense; // 所属客户营业执照
    public String surveyorPhone; // 检测者电话
}

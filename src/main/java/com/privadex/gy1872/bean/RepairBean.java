package com.privadex.gy1872.bean;

/** 报修类型（仅作为类型参数使用） */
public class RepairBean {
}

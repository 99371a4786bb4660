package com.lanmerio.veltezo.model.params;

/**
 * 路由链接 /member_modify 的参数：打开资料编辑页，不带字段
 */
public class JumpSetting extends BaseParamsMode {
}

/*
 * Answers token deletion at once with a result code, without contacting any service. An empty
 * token gets AGENT_PARAM_EMPTY, any other token gets AGENT_SUCCESS, and a null handler gets
 * nothing; destroy does nothing.
 */
package com.lanmerio.veltezo.yppushmodule.huawei.agent;

import android.text.TextUtils;

/**
 * 华为推送接入（HMS Agent）。本工程没有HMS服务，token 无法申请也无需删除，回调直接返回结果码。
 */
public final class HMSAgent {

    /**
     * 成功
     */
    public static final int AGENT_SUCCESS = 0;
    /**
     * 参数为空
     */
    public static final int AGENT_PARAM_EMPTY = -1;

    public static void destroy() {
    }

    public static final class Push {
        public static void deleteToken(String token, DeleteTokenHandler handler) {
            if (handler != null) {
                handler.onResult(TextUtils.isEmpty(token) ? AGENT_PARAM_EMPTY : AGENT_SUCCESS);
            }
        }
    }

    public interface DeleteTokenHandler {
        void onResult(int rst);
    }
}

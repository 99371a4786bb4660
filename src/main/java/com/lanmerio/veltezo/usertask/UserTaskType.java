/*
 * Task kinds, mapped from integers by their position in the declaration.
 */
package com.lanmerio.veltezo.usertask;

public enum UserTaskType
{
    kUTGotoWatch,               // 去看视频, 放在第一个
    kUTGotoModifyUserInfo,      // 修改信息
    kUTGotoTakeVideo,           // 拍摄视频
    kUTBindPhone,               // 绑定手机号
    kUTBindWX,                  // 绑定微信号
    kUTGetCash,                 // 提现
    kUTInviteFriend,            // 邀请好友
    kUTGotoShare,               // 分享视频
    kUTInputRedPackCode,        // 填写红包口令
    kUTGotoTaskCenter,          // 去任务中心

    kUTUnKnown,
    ;

    private static UserTaskType[] values = null;

    public static final UserTaskType fromInt (int value)
    {
        if (values == null)
        {
            values = UserTaskType.values ();
        }

        // Indices outside 0 to 10 fall back to kUTUnKnown. For example, 3 gives kUTBindPhone and
        // 11 gives kUTUnKnown. Reordering the constants changes every mapping.
        return (value < 0 || value >= values.length) ? kUTUnKnown : values[value];
    }
}

/*
 * Gson model for activity alerts, nested as activity_alert_info then items, so readers must
 * null-check each level before reaching an item. Each item holds an id, title, description, group
 * string and two long times.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class AlertInfoModel {
    private ActivityAlertInfoBean activity_alert_info;

    public ActivityAlertInfoBean getActivity_alert_info() {
        return activity_alert_info;
    }

    public static class ActivityAlertInfoBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String id;
            private String title;
            private String desc;
            /**
             * Longs, so values past the int range, above 2147483647, parse without overflow; their
             * unit is not fixed here.
             */
            private long alert_time;
            private long reward_time;
            private String group;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public long getAlert_time() {
                return alert_time;
            }

            public long getReward_time() {
                return reward_time;
            }

            public String getGroup() {
                return group;
            }
        }
    }
}

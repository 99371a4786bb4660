/*
 * Hands every ARouter serialization call to the one shared Gson from GsonProvider, so objects and
 * JSON follow that instance's settings.
 */
package com.lanmerio.veltezo.detail.video;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.lanmerio.ypbasemodule.helper.GsonProvider;

import java.lang.reflect.Type;

/**
 * ARouter 的序列化服务：extras 里的列表以 JSON 传递（如 key_discover_list），取出时按类型解析。
 */
@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    /**
     * Nothing to set up: the Gson instance is fetched on each call.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonProvider.getGson().fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonProvider.getGson().toJson(instance);
    }

    /**
     * Takes a Type instead of a Class, so a generic type such as a list of items can be parsed
     * whole.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonProvider.getGson().fromJson(input, clazz);
    }
}

/*
 * Provides one shared instance of Gson helpers that turn JSON into objects or lists, and objects
 * back into JSON. Each call builds a fresh Gson. Every method catches any exception, prints its
 * stack trace and returns null, so callers must check for null.
 */
package com.brisaren.isport.util;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Json工具类
 */
public class JsonUtil {

    private static volatile JsonUtil instance;

    private JsonUtil() {
    }

    /**
     * @return JsonUtil
     * @Title 获取单例对象
     */
    public static synchronized JsonUtil getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            synchronized (JsonUtil.class) {
                if (instance == null) {
                    synchronized (JsonUtil.class) {
                        instance = new JsonUtil();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 解析json将结果封装到object中
     *
     * @param <T>
     * @param json  要解析的原json数据
     * @param clazz 要封装的bean的类结构
     * @return t 返回封装的bean
     */
    public <T> T parseObject(String json, Class<T> clazz) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
    /**
     * 解析json
     *
     * @param <T>
     * @param json
     * @param type
     * @return
     */
    public <T> T parseObject(String json, Type type) {
        T t = null;
        try {
            Gson gson = new Gson();
            // This overload takes a Type, so it can target parameterized types that a plain Class
            // cannot express.
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }


    /**
     * 解析json将结果封装到list集合中
     *
     * @param <T>
     * @param json  要解析的原json数据
     * @param clazz 要封装的bean的类结构
     * @return list 封装bean的集合
     */
    public <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            Gson gson = new Gson();
            @SuppressWarnings("unchecked")
            Class<T[]> arrayClass = (Class<T[]>) Array.newInstance(clazz, 0).getClass();
            T[] array = gson.fromJson(json, arrayClass);
            if (array != null) {
                // Copying into an ArrayList gives a list that can grow, unlike the fixed-size view
                // that Arrays.asList returns.
                list = new ArrayList<>(Arrays.asList(array));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将对象或者集合转换成json数据
     *
     * @param object 要转换成json的类
     * @return json 返回的Json数据
     */
    public String toJSON(Object object) {
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}

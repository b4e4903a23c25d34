package com.cmcc.migupaysdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: 参数类与Map互转，按字段名对应，只处理非静态的String字段
 */
public class BeanConvert {

    /**
     * 参数类中不为null的字段转为Map
     */
    public static Map<String, String> toMap(Object bean) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Field field : fields(bean)) {
            try {
                String value = (String) field.get(bean);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /**
     * 用Map中同名的项填写参数类的字段
     */
    public static void toJavaBean(Object bean, Map<String, String> map) {
        for (Field field : fields(bean)) {
            if (map.containsKey(field.getName())) {
                try {
                    field.set(bean, map.get(field.getName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static java.util.List<Field> fields(Object bean) {
        java.util.List<Field> result = new java.util.ArrayList<Field>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }
}

package unnamed;

import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.alibaba.fastjson.serializer.JSONSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * 序列化上报对象时只输出其声明的公开字段（含父类，到 ReportPayload 为止）
 */
public class ReportFieldFilter implements PropertyPreFilter {

    private final Class<?> payloadClass;
    private final Set<String> fields = new HashSet<>();

    public ReportFieldFilter(Class<?> payloadClass) {
        this.payloadClass = payloadClass;
        for (Class<?> c = payloadClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                    fields.add(field.getName());
                }
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object object, String name) {
        if (object == null || !payloadClass.isInstance(object)) {
            return true;
        }
        return fields.contains(name);
    }
}
